/*
 * Suspend block that collects a snapshot flow built by QbotUiActions over state, passing each
 * value to ImeAvoidanceLogger; collectLatest cancels unfinished handling when a newer value
 * arrives.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import app.cytalio.QbotUiActions
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.collectLatest

class ChatSessionLoader(
    private val state: MutableState<Any?>,
    private val query: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(coroutineScope: CoroutineScope) {
        snapshotFlow(QbotUiActions(state, 27)).collectLatest(ImeAvoidanceLogger(query, null))
    }
}
