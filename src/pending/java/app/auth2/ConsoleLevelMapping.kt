package app.auth2

import android.webkit.ConsoleMessage
import android.webkit.WebChromeClient
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class CaptchaConsoleClient : WebChromeClient() {
    public override fun onConsoleMessage(message: ConsoleMessage?): Boolean {
        if (message == null) {
            return false
        }
        val sourceId = message.sourceId()
        // Only the file name after the last slash is kept, and "?" is used when the source is
        // unknown.
        val source = if (sourceId != null) sourceId.substringAfterLast('/', sourceId) else "?"
        val line = "Captcha JS [" + message.messageLevel() + "] " + message.message() + " (@" + source + ":" + message.lineNumber() + ")"
        when (message.messageLevel()) {
            // Warnings are logged at error level together with errors.
            ConsoleMessage.MessageLevel.ERROR, ConsoleMessage.MessageLevel.WARNING -> {
                AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", line, null)
                return true
            }

            else -> {
                AppLogger.log(LogLevel.DEBUG, "Alnevio.WebView", line, null)
                // Returning true marks the message as handled either way.
                return true
            }
        }
    }
}
