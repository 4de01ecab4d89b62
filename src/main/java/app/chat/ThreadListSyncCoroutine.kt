/*
 * Hands the state's current thread list to the pager's sync, which rebuilds its shown rows.
 */
package app.chat

import androidx.compose.runtime.MutableState
import app.model.ConversationThread

class ThreadListSyncCoroutine(
	private val owner: ArchivePagerState,
	private val threadsFlow: MutableState<List<ConversationThread>>,
) {
	fun run() {
		owner.sync(threadsFlow.value)
	}
}
