/*
 * Handles a value chosen from the archive page, with field picking the branch. When field is 0 the
 * value is a conversation thread; archived threads that ChatViewModel does not already hold are
 * unarchived through UnarchiveTask, and every other thread goes straight to the failure result.
 * Any other field treats the value as a voice history conversation, loaded by ConditionalLoadTask
 * under ResultDispatchCoroutine, with errors sent to a ContinuationDispatcher.
 */
package app.chat

import androidx.lifecycle.viewModelScope
import app.model.ConversationThread
import app.model.VoiceHistoryConversation
import app.navigation.NavigationController
import app.cytalio.ContinuationDispatcher
import kotlinx.coroutines.launch

class ThreadOrConversationCallback(
    private val event: ChatViewModel,
    private val onAuthError: ArchivePagerState,
    private val mode: NavigationController,
    private val language: String,
    private val field: Int,
) : Function1<Any?, Unit> {

    /**
     * The value is cast without a check, so a value of the wrong type for field throws
     * ClassCastException.
     */
    override fun invoke(value: Any?) {
        when (field) {
            0 -> {
                val thread = value as ConversationThread
                // The restore's result (an R8-merged lambda of app.ui, kind 12; ContinuationDispatcher kind 4 is a
                // conversation's): restored, the row leaves the archive page; else the fallback message shows.
                val voiceConversations: (Boolean) -> Unit = { restored ->
                    if (restored) onAuthError.removeSession(thread.threadId) else mode.setTitle(language)
                }
                if (thread.isArchived) {
                    val threadID = thread.threadId

                    // A thread the view model already contains is not unarchived again and falls
                    // through to the fallback title.
                    if (!event.containsThread(threadID)) {
                        event.viewModelScope.launch(
                            block = UnarchiveTask(
                                event,
                                thread,
                                voiceConversations,
                            )
                        )
                        // The return keeps the fallback below from running, because the result
                        // callback has been handed to UnarchiveTask instead.
                        return
                    }
                }
                voiceConversations.invoke(false)
            }
            else -> {
                val conversation = value as VoiceHistoryConversation
                val onError = ContinuationDispatcher(onAuthError, mode, language, 4)
                val settings = event
                val onVoiceControls = ConditionalLoadTask(settings, conversation, 2)

                settings.viewModelScope.launch(
                    block = ResultDispatchCoroutine(settings, onVoiceControls::invoke) { onError(it) }
                )
            }
        }
    }
}
