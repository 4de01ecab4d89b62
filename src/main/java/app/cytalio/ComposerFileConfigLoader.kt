/*
 * Fetches the composer's file config and applies it for one session; if fetching or applying
 * fails, the session's config is cleared instead and an info event is logged.
 */
package app.cytalio

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback.RemoteEndpoint
import com.alnevio.mobile.features.qbot.QbotFileConfig
import java.util.concurrent.CancellationException

internal class ComposerFileConfigLoader(
    private val client: QbotRepository,
    private val sessionId: Long,
    private val composer: ComposerDraftController
) {
    suspend fun load() {
        try {
            val config = client.getJson(
                client.buildUrl("/files/config"),
                QbotFileConfig::class.java,
                RemoteEndpoint.QBOT_FILE_CONFIG
            )
            try {
                client.submit { composer.applyFileConfig(sessionId, config) }
                // Only a successful apply returns here, which skips the clear and the log below.
                return
            } catch (e: CancellationException) {
                throw e
            } catch (_: Exception) {
                // Falls through to the fallback below.
            }
        } catch (e: CancellationException) {
            // Rethrowing cancellation keeps a cancelled load from clearing the config.
            throw e
        } catch (_: Exception) {
            // Loading failed; the fallback below clears the file config.
        }
        client.submit { composer.clearFileConfig(sessionId) }
        AppLogger.log(LogLevel.INFO, "Alnevio.Send", "qbot_composer event=file_config_failed")
    }
}
