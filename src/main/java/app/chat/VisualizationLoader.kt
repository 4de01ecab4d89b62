/*
 * Loads visualization content for the selected conversation into bytesHolder, and errorHolder
 * flags a failed attempt. Nothing happens when loading is disabled or no visualization is
 * selected. Off desktop, the visualization is only asked to refresh. On desktop, a load runs under
 * a timeout and its result is kept only if the same session is still selected.
 */
package app.chat
import app.model.ArtifactListItem
import app.model.ConversationVisualizationPresentation

import app.diagnostics.AppLogger
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.withTimeout

private class VisualizationLoader(
    private val enabled: Boolean,
    private val desktop: Boolean,
    private val source: ConversationVisualizationPresentation,
    private val visualizationHolder: State<ConversationVisualizationContext?>,
    private val bytesHolder: MutableState<String?>,
    private val errorHolder: MutableState<Boolean>,
    private val options: ArtifactListItem,
) {
    suspend fun load(scope: CoroutineScope) {
        val log = AppLogger
        val visualization = this.visualizationHolder.value
        if (visualization == null || !this.enabled) {
            return
        }
        // When desktop is false nothing is loaded; onRefresh is called and bytesHolder is left
        // untouched.
        if (!this.desktop) {
            log.infoState("visualization stage=waiting source=desktop")
            visualization.onRefresh()
            return
        }
        // A non-null value counts as already loaded, so a repeated call does not fetch again.
        if (this.bytesHolder.value != null) {
            return
        }
        this.errorHolder.value = false
        log.infoState("visualization stage=load source=" + if (this.source.cloudID == null) "desktop" else "cloud")
        try {
            // 60000 ms is 60 seconds. ensureActive then throws if the scope was cancelled during
            // the load, before any state is written.
            val result = withTimeout(60000L) { loadVisualizationBytes(visualization, source, options) }
            scope.ensureActive()
            // Ignore the result if another visualization was selected meanwhile
            if (this.visualizationHolder.value?.sessionId == visualization.sessionId) {
                this.bytesHolder.value = result
                log.infoState("visualization stage=ready bytes=" + result.toByteArray(charset = Charsets.UTF_8).size)
            }
        } catch (error: TimeoutCancellationException) {
            this.errorHolder.value = true
            log.infoState("visualization stage=failed reason=timeout")
        } catch (error: CancellationException) {
            log.infoState("visualization stage=cancelled")
            throw error
        } catch (error: Exception) {
            this.errorHolder.value = true
            log.infoState("visualization stage=failed error_type=" + error.javaClass.simpleName)
        }
    }
}
