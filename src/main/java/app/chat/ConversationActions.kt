/*
 * Menu callback for one conversation. Invoking it clears the shared loading state, then acts on
 * the index fixed at construction: 0 toggles the pinned flag through runAction, 1 archives from
 * the list, and any other value launches ResultDispatchCoroutine with an onDelete handler in the
 * view model's scope.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

// ========== menu 引入的状态回调 ==========

internal class ConversationActions(
    private val viewModel: ChatViewModel,
    private val conversationHolder: VoiceContextMenuState,
    private val loadingState: MutableState<Any?>,
    private val index: Int,
) : () -> Any {
    override fun invoke(): Any {
        // 清空菜单状态
        loadingState.value = null
        // The index never changes for an instance, so each menu entry needs its own
        // ConversationActions.
        when (index) {
            0 -> {
                // onPin
                val conversation = conversationHolder.conversation
                val pinned = !conversation.isPinned
                viewModel.runAction {
                    app.voice3.PinnedUpdateCoroutine(3, viewModel, pinned, conversation).invoke()
                }
            }
            1 -> {
                // onArchive
                viewModel.archiveFromList(conversationHolder.conversation)
            }
            else -> {
                viewModel.viewModelScope.launch {
                    ResultDispatchCoroutine(
                        viewModel = viewModel,
                        conversation = conversationHolder.conversation,
                        onDelete = FunctionDispatch(14),
                    ).invoke(this)
                }
            }
        }
        // The result is always Unit; the Any return type exists only to satisfy the () -> Any
        // contract.
        return Unit
    }
}
