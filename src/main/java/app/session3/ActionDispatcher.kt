/*
 * Provides one function object whose behaviour is fixed by the caseIndex given at construction.
 * Each call casts its argument to the type that case expects, then extracts a field, builds a
 * string or label, records a recognition outcome, updates the active voice controller, or returns
 * an animation transform.
 */
package app.session3

import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.togetherWith
import app.auth3.SessionState as AuthState
import app.auth3.SignedIn
import app.auth3.SignedOutState
import app.auth3.UnknownAuthState
import app.diagnostics.AppLogger
import app.model.Listing
import app.model.Message2
import app.model.MessageRole
import app.model.VmItemBoundary
import app.model.VmTimelineItem
import app.telemetry.TechnicalAttributes
import app.voice4.ToggleState
import app.chat.ScopeKey
import voice.overlay.RealtimeVoiceController
import app.voice4.Markdown as MarkdownMessage
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.testTagsAsResourceId

/**
 * A wrong argument type makes the cast throw ClassCastException, so the branches that only cast
 * and return Unit act as type checks; an index with no branch throws IllegalArgumentException.
 */
class ActionDispatcher(val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (caseIndex) {
            0 -> (p1 as Message2).messageId
            // For example, id m1, type T, text "hi" and sequence 5 give m1(T,len=2,seq=5); a null
            // text counts as length 0.
            1 -> "${(p1 as Message2).messageId}(${p1.semanticType},len=${p1.text.orEmpty().length},seq=${p1.sequenceNumber})"
            // A null or non-comparable component makes this cast throw.
            2 -> (p1 as Pair<*, *>).first as Comparable<*>
            3 -> (p1 as Pair<*, *>).second as Comparable<*>
            4 -> (p1 as VmTimelineItem).turnOrder
            5 -> (p1 as VmTimelineItem).turnID
            6 -> (p1 as VmTimelineItem).item.itemOrder
            7 -> (p1 as VmTimelineItem).item.itemID
            8 -> (p1 as VmItemBoundary).order
            9 -> (p1 as VmItemBoundary).id
            10 -> {
                (p1 as TechnicalAttributes).putString("recognition_outcome", "no_speech")
                Unit
            }
            11 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "recognized",
                )
                Unit
            }
            12 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "error",
                )
                Unit
            }
            13 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "cancelled",
                )
                Unit
            }
            14 -> {
                (p1 as TechnicalAttributes).putString(
                    "recognition_outcome",
                    "cancelled",
                )
                Unit
            }
            15 -> p1 as String
            17 -> {
                p1 as ToggleState
                Unit
            }
            18 -> (p1 as String?)?.trim()
            19 -> {
                p1 as String
                Unit
            }
            20 -> {
                AppLogger.instance.warnApp(
                    "realtime_voice_echo_gate_requirement required=${p1 as Boolean}",
                )
                Unit
            }
            21 -> (p1 as MarkdownMessage).text
            // True only when the message has a sequence number and its role is USER or ASSISTANT.
            22 -> (p1 as Message2).sequenceNumber != null && listOf(
                MessageRole.USER,
                MessageRole.ASSISTANT,
            ).contains((p1 as Message2).role)
            23 -> (p1 as Listing).title
            24 -> {
                // The host may be null and is stored as given; with no active controller nothing
                // happens. If the foreground overlay is active it is dismissed with the
                // controller's runtime state, which must be a Boolean or the cast throws.
                val host = p1 as ScopeKey?
                RealtimeVoiceController.activeInstance?.let { controller ->
                    controller.currentHost = host
                    if (controller.foregroundController.active) {
                        controller.dismissOverlay(
                            "visible_host_changed",
                            (controller.runtimeState() as Boolean),
                        )
                    }
                }
                Unit
            }
            25 -> {
                (p1 as SemanticsPropertyReceiver).testTagsAsResourceId = true
                Unit
            }
            // Ignores the argument; the new content fades in while the old fades out, each over
            // 300 ms.
            26 -> fadeIn(animationSpec = tween(300)) togetherWith fadeOut(animationSpec = tween(300))
            27 -> {
                when (p1 as AuthState) {
                    is UnknownAuthState -> "unknown"
                    is SignedOutState -> "signed_out"
                    is SignedIn -> "signed_in"
                }
            }
            // Does nothing and returns Unit for any argument.
            28 -> Unit
            // Kind 16 and the default (voiceprint enrollment) over types no file declares are built by no file
            // (ActionDispatcher_uncalled.kt); the voice runtime's host change builds kind 24.
            else -> throw IllegalArgumentException("ActionDispatcher kind " + caseIndex)
        }
    }
}
