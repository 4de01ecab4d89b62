/*
 * Prepares markdown for the prompt once on MarkdownDispatcher and publishes either the result or a
 * failure flag into two Compose states. Once either state is set, later invocations return at
 * once.
 */
package app.chat

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

internal class MarkdownPrepareJob(
    private val prompt: String,
    private val resultState2: MutableState<PreparedConversationMarkdown?>,
    private val failedFlag: MutableState<Boolean>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A recorded failure also stops later runs, so this job never retries a prompt that
        // failed.
        if (resultState2.value != null || failedFlag.value) return
        try {
            val prepared = withContext(MarkdownDispatcher) {
                TextParseJob(prompt).run(this)
            }
            resultState2.value = prepared
        } catch (exception: CancellationException) {
            throw exception
        } catch (exception: Exception) {
            failedFlag.value = true
            AppLogger.log(
                LogLevel.INFO,
                "Nimbus.State",
                "qbot_markdown event=prepare_failed category=${exception.javaClass.simpleName}",
                null
            )
        }
    }
}
