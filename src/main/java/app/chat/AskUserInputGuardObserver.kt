/*
 * Reacts only to ON_RESUME. When the shared skip flag is clear, it extends the ask-user input
 * guard in stateHolder with a foreground-resume reason lasting 150 ms of clock time and logs the
 * request id and page. When the flag is set, it clears the flag instead.
 */
package app.chat

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.AskUserPrompt
import kotlin.jvm.internal.Ref
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState

internal class AskUserInputGuardObserver(val skipNextResume: Ref.BooleanRef, val clock: () -> Long, val request: AskUserPrompt, val stateHolder: MutableState<AskUserInputGuardState>, val guard: MutableIntState) : LifecycleEventObserver {
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event != Lifecycle.Event.ON_RESUME) {
            return
        }
        if (!this.skipNextResume.element) {
            val guardState = this.stateHolder
            guardState.value = guardState.value.extendReason(ResumeReason.FOREGROUND_RESUME, this.clock(), 150L)
            AppLogger.log(LogLevel.INFO, "Brightlane.State", "ask_user_input_guard requestID=" + this.request.requestID + " page=" + this.guard.intValue + " reason=foreground_resume duration_ms=150", null)
            return
        }
        // The flag is cleared here, so each setting skips only the single next resume.
        this.skipNextResume.element = false
    }
}
