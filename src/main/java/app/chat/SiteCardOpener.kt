/*
 * Loads a site card descriptor within 20 seconds. If the card is still enabled and still shows the
 * same artifacts, it passes the page id and result to the current callback. A timeout or any other
 * failure opens the title through Navigation and logs the outcome, while cancellation is rethrown.
 * In every case the pending job state is cleared, but only while it still points at this
 * coroutine.
 */
package app.chat
import app.bridge.DispatchingFunctionReference
import app.model.ArtifactListItem
import network.protocol.Navigation

import app.diagnostics.LogLevel
import app.diagnostics.AppLogger
import android.content.Context
import androidx.compose.runtime.MutableState
import java.util.concurrent.CancellationException
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.job
import kotlinx.coroutines.withTimeout

internal class SiteCardOpener(
    private val artifacts: ArtifactImageContext,
    private val pageId: String,
    private val context: Context,
    private val title: String,
    private val item: ArtifactListItem,
    private val state: DispatchingFunctionReference,
    private val enabled: MutableState<Boolean>,
    private val current: MutableState<ArtifactImageContext>,
    private val callback: MutableState<Function2<String, String, Unit>?>,
    private val stateFlow: MutableState<Job?>
) {
    suspend fun run(scope: CoroutineScope) {
        try {
            try {
                // The loader's result is cast to String, so a non-String result throws and takes
                // the failed path.
                val result = withTimeout(
                    20_000L,
                    SiteCardDescriptorLoader(artifacts, item, state, null)
                ) as String

                // Stops here if the caller's scope was cancelled during loading.
                scope.ensureActive()
                // A result for a card that was disabled or replaced in the meantime is dropped.
                if (enabled.value && current.value == artifacts) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.State", "site_card stage=open result=ready", null)
                    callback.value?.invoke(pageId, result)
                }
            } catch (timeout: TimeoutCancellationException) {
                // This catch must precede the CancellationException one, because
                // TimeoutCancellationException is a subclass of it. If the order were reversed, a
                // timeout would be rethrown instead of falling back.
                Navigation.open(context, title)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "site_card stage=open result=timeout", null)
            } catch (error: CancellationException) {
                // Any other cancellation propagates without the fallback.
                throw error
            } catch (error: Exception) {
                Navigation.open(context, title)
                AppLogger.log(LogLevel.INFO, "Alnevio.State", "site_card stage=open result=failed error_type=${error.javaClass.simpleName}", null)
            }
        } finally {
            // Only clear the pending job if it still refers to this coroutine.
            if (stateFlow.value === coroutineContext.job) {
                stateFlow.value = null
            }
        }
    }
}
