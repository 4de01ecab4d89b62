package app.auth2

import app.voice4.QbotSupport

data class CaptchaRejectedError(val message: String) : QbotSupport(10) {
    /**
     * toString shows only the message.
     */
    override fun toString(): String = "CaptchaRejected(message=$message)"
}
