/*
 * Writes one INFO state log line with the composer's floating flag; viewport reservation is always
 * logged as false.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

class ComposerLayoutLogger(private val floating: Boolean) {
    fun log() {
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "home_composer_layout floating=$floating viewport_reserved=false",
            null
        )
    }
}
