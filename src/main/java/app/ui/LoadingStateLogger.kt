/*
 * Logs at info level whether the loading indicator is visible, reading visibleState at the moment
 * the block runs rather than when the logger was built.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope

class LoadingStateLogger(
    val visibleState: MutableState<Boolean>,
    val tag: String,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        AppLogger.log(LogLevel.INFO, "Alnevio.WebView", tag + ": stage=loading visible=" + visibleState.value, null)
    }
}
