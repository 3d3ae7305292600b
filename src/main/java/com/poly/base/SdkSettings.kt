/*
 * Stores the host's channel, subchannel, OAID certificate and personal data as given; each setter
 * overwrites the last value, and each stays null until set.
 */
package com.poly.base

/** Values the host app hands the SDK through InMeSdk. */
object SdkSettings {
    var channel: String? = null
        private set
    var subchannel: String? = null
        private set
    var certPem: String? = null
        private set
    var personalInfo: String? = null
        private set

    fun setAppChannel(channel: String) {
        this.channel = channel
    }

    fun setAppSubchannel(channel: String) {
        subchannel = channel
    }

    fun setOAIDCertPem(certPem: String) {
        this.certPem = certPem
    }

    fun setPersonalData(data: String) {
        personalInfo = data
    }
}
