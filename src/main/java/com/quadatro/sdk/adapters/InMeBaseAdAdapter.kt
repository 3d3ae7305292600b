package com.quadatro.sdk.adapters

/**
 * One ad of one network. Price and bidding notices do nothing unless the network supports them.
 */
interface InMeBaseAdAdapter<L : InMeBaseAdapterListener> {
    var adapterListener: L?

    fun load(adapterConfig: AdapterAdConfiguration, listener: L)

    /** After destroy no callback reaches the host. */
    fun destroy() {
        adapterListener = null
    }

    fun getAdPrice(): Int = 0

    fun notifyWinPrice(winPrice: Int, losePrice: Int) {
    }

    fun notifyWinLoss(reason: Int, winPrice: Int?) {
    }
}
