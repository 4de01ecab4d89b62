/*
 * Wraps one shared attachment-state computation as a zero-argument function object that describes
 * itself as a function reference into ChatScreenKt. Each call passes the current values of eight
 * state holders to computeAttachmentSendState. The call reads their values afresh, so it follows
 * their latest contents rather than values taken at construction. The variant field picks which
 * flag of the computed result is returned.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.chat.ComposerDraft
import app.model.SessionScope
import kotlin.jvm.internal.FunctionReferenceImpl

// Variant 1 refers to isAttachmentBlocking, every other variant to isAttachmentPreparing.
class AttachmentStateCheck(
    val attachmentsState: State<List<ConversationImageDraft>>,
    val uploadState: State<List<ConversationFileDraft>>,
    val pendingState: State<ConversationAttachmentPreparationState>,
    val selectionState: MutableState<String?>,
    val deviceState: MutableState<Int?>,
    val sendState: MutableState<Int?>,
    val draftState: MutableState<Int?>,
    val scopeState: MutableState<Int?>,
    val variant: Int
) : FunctionReferenceImpl(
    0, Class.forName("app.chat.ChatScreenKt"),
    if (variant == 1) "isAttachmentBlocking" else "isAttachmentPreparing",
    if (variant == 1)
        "rememberConversationComposerHostState\$isAttachmentBlocking(Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)Z"
    else
        "rememberConversationComposerHostState\$isAttachmentPreparing(Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/State;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;Landroidx/compose/runtime/MutableState;)Z",
    0
), Function0<Any?> {
    /**
     * Nothing is cached between calls; each invocation reads all eight states again.
     */
    override fun invoke(): Any? {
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
        // Only variant 0 selects blocksVoiceRecording; every other variant, 1 included, selects
        // blocksSend.
        return when (variant) {
            0 -> result.blocksVoiceRecording
            else -> result.blocksSend
        }
    }
}
