/*
 * When run within 300 ms of the deep-link signal's start, adds a deep-link-entry reason to the
 * ask-user input guard state. It then logs the extension with the prompt's request ID and the
 * current page.
 */
package app.chat

import androidx.compose.runtime.IntState
import androidx.compose.runtime.MutableState
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import kotlinx.coroutines.CoroutineScope

internal class DeepLinkEntryAction(
    private val signal: DeepLinkInputGuardSignal,
    private val nowUptimeMillis: () -> Long,
    private val prompt: AskUserPrompt,
    private val guardState: MutableState<AskUserInputGuardState>,
    private val page: IntState,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // A zero sequence leaves the guard untouched.
        if (signal.sequence == 0L) return
        // The guard is only extended while still inside the 300 ms deep-link window.
        if (nowUptimeMillis() >= signal.startedAtUptimeMillis + 300L) return
        val prev = guardState.value
        // The window counts from the signal start, not from now. For example, with a start at
        // 1,000 ms and a run at 1,100 ms, the guard gets start 1,000 and 300 ms.
        guardState.value = prev.extendReason(ResumeReason.DEEP_LINK_ENTRY, signal.startedAtUptimeMillis, 300L)
        AppLogger.log(
            LogLevel.INFO,
            "Alnevio.State",
            "ask_user_input_guard requestID=${prompt.requestID} page=${page.intValue} reason=deep_link_entry duration_ms=300",
            null,
        )
    }
}
