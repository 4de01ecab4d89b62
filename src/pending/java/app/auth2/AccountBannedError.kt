package app.auth2

import app.voice4.QbotSupport

/**
 * Both this and CaptchaRejectedError pass 10 to QbotSupport.
 */
data class AccountBannedError(val message: String) : QbotSupport(10) {
    /**
     * toString shows only the message.
     */
    override fun toString(): String = "AccountBanned(message=$message)"
}
