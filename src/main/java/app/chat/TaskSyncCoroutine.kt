package app.chat

import androidx.compose.runtime.MutableState
import app.session3.WindowPositioner
import kotlinx.coroutines.CoroutineScope

/**
 * Thin suspend wrapper that forwards every argument unchanged to tailFollowManual in the caller's
 * coroutine scope.
 */
private suspend fun CoroutineScope.syncTasks(
    target: WindowPositioner,
    approved: Boolean,
    feedback: ConversationViewModel,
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
