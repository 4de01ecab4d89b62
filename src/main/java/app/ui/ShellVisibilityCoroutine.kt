package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.withFrameNanos
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.withResumed
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.Deferred

/**
 * 等待 [webView] 完成后记录 shell_drawn；待 lifecycle 进入 RESUMED 并经过一帧后，
 * 在 RESUMED 状态下记录 shell_visible 并把 [showCover] 置为 true。
 */
suspend fun shellVisibilityCoroutine(
    webView: Deferred<*>,
    shellBootId: String,
    lifecycle: Lifecycle,
    showCover: MutableState<Boolean>,
) {
    // shell_drawn is logged only after the WebView deferred completes; if it fails, await throws
    // and nothing after it runs.
    webView.await()
    AppLogger.log(LogLevel.INFO, "Acme.WebView", "$shellBootId: stage=shell_drawn", null)
    // 等待 lifecycle 进入 RESUMED
    lifecycle.withResumed(EmptyLambda())
    // 再等待一帧
    withFrameNanos { }
    // The second withResumed re-checks the state after the frame, so if the lifecycle paused
    // meanwhile, the cover is shown only on the next resume.
    lifecycle.withResumed {
        AppLogger.log(LogLevel.INFO, "Acme.WebView", "$shellBootId: stage=shell_visible", null)
        showCover.value = true
    }
}
