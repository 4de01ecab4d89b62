package app.chat

import androidx.compose.runtime.MutableState
import app.session3.WindowPositioner
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.Continuation

/**
 * Thin suspend wrapper that forwards every argument unchanged to tailFollowManual in the caller's
 * coroutine scope.
 */
private suspend fun CoroutineScope.syncTasks(
    target: WindowPositioner,
    approved: Boolean,
    feedback: SessionController,
    snackbarHostState: MutableState<Any?>,
    successMessage: String,
    onDismiss: LazyKeyProvider
) {
    ConversationDetailScreen.tailFollowManual(
        target = target,
        approved = approved,
        feedback = feedback,
        snackbarHostState = snackbarHostState,
        successMessage = successMessage,
        onDismiss = onDismiss
    )
}

// The class form ReturnToLatestAction launches (kind 0).

/**
 * The return-to-latest coroutine: runs [syncTasks] in the launching scope with the positioner, the animate flag,
 * the session, the tail-follow state, the session id and the list state it was built with. The last argument is
 * the continuation slot of the launched frame, always null where it is built, and not kept.
 */
class TaskSyncCoroutine(
    private val target: WindowPositioner,
    private val approved: Boolean,
    private val feedback: SessionController,
    private val snackbarHostState: MutableState<Any?>,
    private val successMessage: String,
    private val onDismiss: LazyKeyProvider,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        scope.syncTasks(target, approved, feedback, snackbarHostState, successMessage, onDismiss)
    }
}
