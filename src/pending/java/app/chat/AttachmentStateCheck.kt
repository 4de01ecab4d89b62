package app.chat

import androidx.compose.runtime.MutableState
import app.chat.ComposerDraft
import app.model.SessionScope
import kotlin.jvm.internal.FunctionReferenceImpl

// Variant 1 refers to isAttachmentBlocking, every other variant to isAttachmentPreparing.
class AttachmentStateCheck(
    val attachmentsState: MutableState<List<app.ui.PromptAttachment>>,
    val uploadState: MutableState<Boolean>,
    val pendingState: MutableState<Boolean>,
    val selectionState: MutableState<Boolean>,
    val deviceState: MutableState<Boolean>,
    val sendState: MutableState<Boolean>,
    val draftState: MutableState<ComposerDraft?>,
    val scopeState: MutableState<SessionScope?>,
    val variant: Int
) : FunctionReferenceImpl(
    0, kotlin.jvm.internal.j::class.java,
    if (variant == 1) "isAttachmentBlocking" else "isAttachmentPreparing",
    if (variant == 1)
        "rememberConversationComposerHostState\$isAttachmentBlocking(Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)Z"
    else
        "rememberConversationComposerHostState\$isAttachmentPreparing(Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)Z",
    0
), () -> Boolean {
    /**
     * Every call recomputes the whole send state from the current state values, so the result
     * follows whatever they hold at that moment rather than a cached value.
     */
    override fun invoke(): Boolean {
        val result = computeAttachmentSendState(
            this.attachmentsState,
            this.uploadState,
            this.pendingState,
            this.selectionState,
            this.deviceState,
            this.sendState,
            this.draftState,
            this.scopeState
        )
        // Variant 0 returns isPreparing and any other value returns isBlocking, so both flags come
        // from one computation.
        return when (variant) {
            0 -> result.isPreparing
            else -> result.isBlocking
        }
    }
}
