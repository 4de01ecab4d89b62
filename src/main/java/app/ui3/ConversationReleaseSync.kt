/*
 * Returns a coroutine block that matches saved per-conversation state to the navigation back
 * stack. Each run collects the conversation entry ids now on the back stack and removes saved body
 * state for ids the previous run recorded but that are now gone. It then stores the new ids in
 * state for the next run. Finally it trims repo.bodyCache to ids found on the back stack or among
 * visible entries.
 */
package app.ui3

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.navigation.NavController
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import kotlinx.coroutines.CoroutineScope

/**
 * Saved body state is removed under this prefix plus the entry id, so id abc maps to key
 * qbot-body:abc, and release only reaches state stored under that same key.
 */
private const val BODY_STORE_PREFIX: String = "qbot-body:"

internal fun conversationReleaseSync(
    navController: NavController,
    repo: ConversationLayer,
    state: MutableState<List<String>>,
    store: SaveableStateHolder,
): suspend CoroutineScope.() -> Unit = {
    val stackRoutes = navController.currentBackStack.value
    if (stackRoutes.isNotEmpty()) {
        val visibleIds = stackRoutes
            .filter(::isConversationEntry)
            .map { it.id }
        val allConversationIds = navController.visibleEntries.value
            .filter(::isConversationEntry)
            .map { it.id }
        val previous = state.value
        // Conversations that left the back stack drop their saved body state
        val toRelease = previous - visibleIds.toSet()
        toRelease.forEach { conversationId ->
            store.removeState(BODY_STORE_PREFIX + conversationId)
        }
        state.value = visibleIds
        if (toRelease.isNotEmpty()) {
            AppLogger.log(
                LogLevel.INFO,
                "Nimbus.Nav",
                "qbot_conversation_layer event=release count=${toRelease.size}",
                null,
            )
        }
        val retainedConversationIds = (visibleIds + allConversationIds).toSet()
        // Calling retainAll on the keys view removes the matching map entries in place, dropping
        // cached bodies for every id outside the union.
        repo.bodyCache.keys.retainAll(retainedConversationIds)
    }
}
