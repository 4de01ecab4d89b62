package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.staticCompositionLocalOf
import app.navigation.NavigationEntry
import app.model.ConversationThread
import app.session2.ConversationRepository
import app.session3.InitialUserMessageTarget

/**
 * What the conversation container hands back to its route (ActionHandler): retrying the list, the route's own action,
 * leaving, the dispatcher and stop of the screen's commands, and the thread's draft kept or cleared.
 */
internal data class ConversationDetailContainerActions(
    val onRetry: () -> Any?,
    val onAction: () -> Unit,
    val onBack: () -> Unit,
    val onDispatch: (Any?, Any?) -> Unit,
    val onStop: (Any?) -> Unit,
    val onDraftSaved: () -> Unit,
    val onDraftCleared: () -> Unit,
)

/** The navigator the conversation's header opens its artifacts through; the shell provides it around its detail route. */
val LocalConversationNavigator = staticCompositionLocalOf<NavigationEntry?> { null }

/**
 * The conversation of [thread] as its route shows it: the conversation detail screen, left through [actions]. A deep
 * link's placeholder thread (not loaded yet) is read from [repository] and reported to [events], so the list holds it.
 */
@Composable
@NonRestartableComposable
internal fun ConversationDetailContainer(
    repository: ConversationRepository,
    thread: ConversationThread,
    actions: ConversationDetailContainerActions,
    layoutMode: Int,
    bindings: ConversationDraftBindings,
    events: ConversationDetailContainerEvents,
    isActive: Boolean,
    isCurrentSession: Boolean,
    isFocusedSession: Boolean,
    initialMessageTarget: InitialUserMessageTarget?,
) {
    // The container's restart group recomposes through the frame,
    // ListContentLambda kind 1, which calls this container again with its values.
    app.navigation.restartGroup(
        currentComposer, 0x7f0b1d46, 0,
        ListContentLambda(repository, thread, actions, layoutMode, bindings, events, isActive, isCurrentSession, isFocusedSession, initialMessageTarget, 0),
    ) { ConversationDetailContainerBody(repository, thread, actions, events) }
}

@Composable
private fun ConversationDetailContainerBody(
    repository: ConversationRepository,
    thread: ConversationThread,
    actions: ConversationDetailContainerActions,
    events: ConversationDetailContainerEvents,
) {
    if (thread.sessionStatus == "__unresolved_deep_link_target") {
        LaunchedEffect(thread.id) {
            runCatching { repository.loadSession(thread.id) }.getOrNull()?.let { events.onThreadUpdated?.invoke(it) }
        }
    }
    ConversationDetailScreen.Content(thread.id, actions.onBack, LocalConversationNavigator.current)
}
