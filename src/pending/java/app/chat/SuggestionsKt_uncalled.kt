// The suggestion type reader of app/chat/SuggestionsKt.kt (its one caller is in the device screens' uncalled piece,
// the task list's empty-state block, which no file calls; it reads view model members of another version: exploreResults,
// draftContexts, activeThreadIdState, resolveTaskSource, accountClosed). Moved here line for line. Stays out of the build.
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue

@Composable
fun ChatViewModel.suggestionTypeFor(): SuggestionType {
    val sessionScope by sessionScopeState.collectAsState()
    val exploreState by exploreResults.collectAsState()
    val filesByThread by draftContexts.collectAsState()
    val activeThreadId by activeThreadIdState.collectAsState()
    // Null when the active thread has no draft context entry.
    val draftContext = filesByThread[activeThreadId]

    return resolveTaskSource(
        sessionScope = sessionScope,
        exploreItems = exploreState.result ?: emptyList(),
        draftContext = draftContext,
        accountClosed = accountClosed
    )
}
