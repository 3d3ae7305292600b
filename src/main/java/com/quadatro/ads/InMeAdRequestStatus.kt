package com.quadatro.ads

/**
 * Why an SDK start or an ad request failed; message is the text reported to the host.
 */
open class InMeAdRequestStatus(val message: String) {

    object OSNotSupported : InMeAdRequestStatus("The OS version of this device is not supported.")

    open class AdapterAdRequestStatus(message: String) : InMeAdRequestStatus(message) {

        class AdapterInitializationFailed(key: String, status: KEYNAMESTATUS) :
            AdapterAdRequestStatus("Adapter initialization failed. ${keyMessage(key, status)}")

        class InvalidAdapterConfig(key: String, status: KEYNAMESTATUS) :
            AdapterAdRequestStatus("Invalid adapter config. ${keyMessage(key, status)}")

        class NoFill(message: String = "No fill.") : AdapterAdRequestStatus(message)

        class AdapterError(message: String) : AdapterAdRequestStatus(message)

        enum class KEYNAMESTATUS { CUSTOM_MESSAGE, INVALID_KEY, INVALID_KEY_FORMAT }

        companion object {
            // CUSTOM_MESSAGE carries its own text; the other two name the key that is wrong.
            fun keyMessage(key: String, status: KEYNAMESTATUS): String = when (status) {
                KEYNAMESTATUS.CUSTOM_MESSAGE -> key
                KEYNAMESTATUS.INVALID_KEY -> "Missing or invalid: $key"
                KEYNAMESTATUS.INVALID_KEY_FORMAT -> "Badly formed: $key"
            }
        }
    }
}
