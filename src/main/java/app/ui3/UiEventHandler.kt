/*
 * Packs one UI callback into a zero-argument function object: kind picks the branch, and flag plus
 * the untyped owner, payload and target slots are cast to what that branch needs. The overloaded
 * constructors only reorder their arguments, except the MutableState/MutableIntState one, which
 * fixes kind at 8. Kind 6 returns a Float; kinds 0, 1 and 8 return Unit, and any other kind
 * throws.
 */
package app.ui3

import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.Density
import chat.KeyboardFadeDistance
import app.automation.AutomationTask
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.session.ValueSupplier
import app.chat.ComposerVoiceInputController
import app.chat.RecordingStateMachine
import app.chat.VoiceRecordingController
import app.chat.isResourceGone
import com.alnevio.mobile.features.qbot.QbotItem
import app.cache3.QbotHelpers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.cytalio.EditorState
import app.cytalio.QbotConnectorViewModel
import app.cytalio.QbotHalfScreenTracker
import app.cytalio.QbotScheduleViewModel
import app.ui.StateUpdater
import app.cytalio.support.AppHelpers
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceDraft
import app.voice4.VoiceSessionStore

internal class UiEventHandler private constructor(
    val kind: Int,
    val flag: Boolean,
    val owner: Any?,
    val payload: Any?,
    val target: Any?,
) : () -> Any {
    constructor(owner: Any?, payload: Any?, flag: Boolean, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(owner: Any?, flag: Boolean, payload: Any?, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(flag: Boolean, target: MutableState<*>, owner: MutableState<*>, payload: MutableIntState) :
        this(8, flag, owner, payload, target)

    constructor(flag: Boolean, owner: Any?, target: MutableState<*>, payload: MutableState<*>, kind: Int) :
        this(kind, flag, owner, payload, target)

    constructor(flag: Boolean, owner: Any?, payload: Any?, target: Any?, kind: Int) :
        this(kind, flag, owner, payload, target)

    override fun invoke(): Any {
        when (kind) {
            0 -> {
                val tracker = owner as QbotHalfScreenTracker?
                val onDismiss = payload as () -> Any?
                val expandedState = target as MutableState<Boolean>
                // The backdrop is tracked only when flag is set, CredentialRequest.isSettled
                // reports the expanded state as not settled, and a tracker exists; onDismiss runs
                // in every case.
                if (flag && !CredentialRequest.isSettled(expandedState) && tracker != null) {
                    tracker.track("backdrop")
                }
                onDismiss()
            }

            1 -> {
                val tracker = owner as QbotHalfScreenTracker?
                val expandedState = target as MutableState<Boolean>
                // Expansion is read from target but the request is written to payload, so a tap
                // while already expanded neither tracks nor requests.
                val expandRequested = payload as MutableState<Boolean>
                if (flag && !expandedState.value) {
                    tracker?.track("expand_button")
                    expandRequested.value = true
                }
            }

            // Kind 6: the keyboard overlap fade.
            6 -> {
                // Fades out as the keyboard overlaps more of the bottom inset.
                val density = owner as Density
                val insets = payload as WindowInsets
                val baseInsets = target as WindowInsets
                // Only the part of the bottom inset beyond the base inset counts, and a negative
                // difference becomes 0. Example at density 2: 300px against a 100px base gives
                // 200px, which is 100.dp.
                val overflowPx = ((insets.getBottom(density) - baseInsets.getBottom(density))
                    .takeIf { it >= 0 } ?: 0)
                val overflow = with(density) { overflowPx.toDp() }
                // With flag set the result is always 0. Otherwise 0.dp of overflow gives 1.0; if
                // the fade distance were 200.dp, 100.dp would give 0.5, and anything at or past
                // the distance gives 0.0.
                return if (!flag) (1.0f - overflow / KeyboardFadeDistance).coerceIn(0.0f, 1.0f) else 0.0f
            }

            8 -> {
                val errorState = target as MutableState<*>
                val retryRequested = owner as MutableState<Boolean>
                val attempts = payload as MutableIntState
                // Inside the class this unqualified call resolves to the private member below,
                // which is why that member names app.chat.isResourceGone in full.
                if (flag || isResourceGone(errorState)) {
                    retryRequested.value = true
                }
                // The attempt count is bumped on every call, whether or not a retry was requested.
                StateUpdater.increment(attempts, 1)
            }

            else -> throw IllegalStateException("UiEventHandler: no kind ${kind}") // the other kinds wait on classes no built file holds; they stand in UiEventHandler_uncalled.kt
        }
        // Every branch but kind 6 ends here and returns Unit.
        return Unit
    }

    /** Kind 8's test of its error state: the exception it holds says the resource is gone; no error, not gone. */
    private fun isResourceGone(errorState: MutableState<*>): Boolean =
        (errorState.value as Exception?)?.let { app.chat.isResourceGone(it) } ?: false
}
