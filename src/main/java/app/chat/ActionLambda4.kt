/*
 * Packs many small UI callbacks into one zero-argument function object, and kind picks which one
 * runs. The caller supplies up to three untyped values: target, input and state. invoke casts them
 * to the types that kind expects, then calls callbacks, updates Compose state or writes to a
 * controller. Several kinds set a Boolean state to false before passing a selection on. Kind 3
 * keeps a registry per token, with an activation order, in a shared StateHolder.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.automation.AutomationDraft
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.VmHistoryItem
import app.model.VmTimelineItem
import app.automation.AutomationFilter
import app.automation.AutomationViewModel2
import app.automation.AutomationViewModel2 as AutomationController
import app.model.SessionSort
import app.session.ValueSupplier
import app.model.Approval
import app.model.Feedback
import app.model.PermissionDecision

class ActionLambda4 : () -> Any {
    /**
     * Picks the branch of invoke that runs; any value with no branch there makes invoke throw
     * IllegalArgumentException.
     */
    @JvmField
    val kind: Int
    /**
     * state, target and input are cast per kind inside invoke, so a caller must pass the types
     * that kind's branch expects or invoke fails with ClassCastException.
     */
    @JvmField
    val state: Any?
    @JvmField
    val target: Any?
    @JvmField
    val input: Any?

    constructor(target: Any?, input: Any?, state: Any?, kind: Int) {
        this.kind = kind
        this.target = target
        this.input = input
        this.state = state
    }

    // The Boolean is unused; it only tells this overload apart from the one above.
    constructor(target: Any?, state: Any?, marker: Boolean, input: Any?, kind: Int) {
        // Stores the same three values as the first constructor, but takes state before input.
        this.kind = kind
        this.target = target
        this.state = state
        this.input = input
    }

    /**
     * Every handled kind returns Unit after its side effects.
     */
    override fun invoke(): Any {
        when (this.kind) {
            3 -> {
                val holder = target as StateHolder
                val request = state as HomeComposerSurfaceRequest
                val token = input as Any
                val registrations = holder.registrations
                val existing = registrations.get(token) as Registration?
                val composer = request.state
                val focus = composer.focus
                val order: Long
                // A token gets a new order only when its host focus turns active. With lastOrder 4
                // and a new or previously inactive registration, order becomes 5 and lastOrder
                // becomes 5. An already registered token otherwise keeps its activation, and a new
                // inactive one gets 0.
                if (focus.isHostActive && (existing == null || !existing.request.state.focus.isHostActive)) {
                    order = holder.lastOrder + 1L
                    holder.lastOrder = order
                } else if (existing != null) {
                    order = existing.activation
                } else {
                    order = 0L
                }
                registrations.put(token, Registration(request, order))
                // The rewritten request is published only when composer options are enabled.
                // Otherwise only the registry changes.
                if (composer.options.enabled) {
                    val updatedComposer = composer.copy(focus = focus.copy(isHostActive = true))
                    val supplier = ValueSupplier(15) as () -> Unit
                    val voiceActions = request.actions.voice
                    // Each voice callback is swapped for the shared supplier only if the original
                    // was non-null, so absent voice actions stay absent.
                    val leading = if (voiceActions.onStartVoiceInput != null) supplier else null
                    val trailing = if (voiceActions.onStartRealtimeVoice != null) supplier else null
                    val replacedVoiceActions = ComposerVoiceActions(onStartVoiceInput = leading, onStartRealtimeVoice = trailing)
                    // Text changes become a no-op, and send and interaction requests both go to
                    // the same supplier instance.
                    val actions = SessionComposerActions(onTextChange = {}, onSend = supplier, onInteractionRequest = supplier, voice = replacedVoiceActions)
                    val updated = request.copy(state = updatedComposer, actions = actions)
                    holder.current.value = updated
                }
                return Unit
            }
            10 -> {
                val onSelect = target as (SessionSort) -> Unit
                val sort = input as SessionSort
                (state as MutableState<Boolean>).value = false
                onSelect.invoke(sort)
                return Unit
            }
            23 -> {
                val controller = target as AutomationViewModel2
                val filter = input as AutomationFilter
                val menuVisible = state as MutableState<Boolean>
                val stateFlow = controller.mutableState
                // Retries compare-and-set until the statusFilter copy is applied to the latest
                // value, so a concurrent update to the flow is not overwritten.
                while (true) {
                    val value = stateFlow.value
                    if (stateFlow.compareAndSet(value, value.copy(statusFilter = filter))) {
                        break
                    }
                }
                menuVisible.value = false
                return Unit
            }
            0 -> {
                (target as (String, String, String) -> Any?)("", input as String, (state as MutableState<String>).value)
                return Unit
            }
            6 -> {
                (target as (Approval, PermissionDecision, Any?) -> Any?)(input as Approval, state as PermissionDecision, null)
                return Unit
            }
            7 -> {
                val onFeedback = target as Function2<Approval, Feedback, Unit>
                val approval = state as Approval
                val text = input as String
                onFeedback.invoke(approval, Feedback(text))
                return Unit
            }
            18 -> {
                val onDone = target as () -> Unit
                val onText = state as (String) -> Unit
                val text = input as String
                // onDone runs before the text is delivered to onText.
                onDone.invoke()
                onText.invoke(text)
                return Unit
            }
            4 -> {
                val onSelect = target as (String?) -> Unit
                val option = input as ManagementOption
                (state as MutableState<Boolean>).value = false
                onSelect.invoke(option.value)
                return Unit
            }
            9 -> {
                val onSelect = target as (ItemSource) -> Unit
                val source = input as ItemSource
                setFlag(state as MutableState<Boolean>, false)
                onSelect.invoke(source)
                return Unit
            }
            17 -> {
                val item = target as VmHistoryItem
                val onOpen = input as Function2<VmTimelineItem, Boolean, Unit>
                val timelineItem = state as VmTimelineItem
                // Logs an INFO line with the item kind before opening the timeline item with false
                // as the second argument.
                val message = "vm_card_open kind=${item.kind} resource=content"
                val level = LogLevel.INFO
                AppLogger.primary.write(message, level)
                onOpen.invoke(timelineItem, false)
                return Unit
            }
            21 -> {
                val controller = target as AutomationController
                val draft = input as AutomationDraft
                val onDone = state as () -> Unit
                // Saves a copy of the draft built from the fixed argument set, then calls onDone.
                controller.saveDraft(AutomationDraft.copy(draft, null, null, null, null, false, false, null, null, null, null, false, 2559))
                onDone.invoke()
                return Unit
            }
            22 -> {
                val onChange = target as (AutomationDraft) -> Unit
                val draft = input as AutomationDraft
                val onDone = state as () -> Unit
                // Unlike kind 21, this passes the copy to a change callback instead of the
                // controller, with an empty string in the fourth argument.
                onChange.invoke(AutomationDraft.copy(draft, null, null, null, "", false, false, null, null, null, null, false, 4079))
                onDone.invoke()
                return Unit
            }
            else -> throw IllegalArgumentException("ActionLambda4 kind $kind")
        }
    }
}
