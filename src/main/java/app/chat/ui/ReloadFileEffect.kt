/*
 * Reloads an artifact page each time a download trigger's value changes. It does so only when
 * reloading is requested, enabled and the page has an HTTP origin.
 */
package app.chat.ui

import android.view.View
import app.navigation.PageOpenTracker
import app.network.DownloadTrigger
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import kotlinx.coroutines.flow.collectLatest

suspend fun reloadFileEffect(
    reloadFile: Boolean,
    enabledState: MutableState<Boolean>,
    artifactLoader: PageOpenTracker,
    reloadAction: DownloadTrigger,
    view: View,
) {
    if (!reloadFile) return
    if (!enabledState.value) return
    // A failing origin check counts as not HTTP.
    val isHttpOrigin = runCatching {
        artifactLoader.telemetry.isHttpOrigin()
    }.getOrDefault(false)
    if (!isHttpOrigin) return
    // snapshotFlow emits the current value first, so one reload runs at once. The function then
    // suspends until its coroutine is cancelled.
    snapshotFlow { reloadAction.value }
        .collectLatest { artifactLoader.reload(view) }
}
