package messages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.key

/**
 * The signed-in shell's host: its content, keyed on [identity] (user, organization, environment), so
 * that another account, organization or environment starts with fresh state.
 *
 * The content stays composed while [blocked] (mobile access not allowed, or an update marked blocking)
 * and while [notificationStepPending] (the POST_NOTIFICATIONS request not settled): the access prompt is
 * drawn over it by the signed-in screen, which clears the shell's semantics beneath it, and the update
 * prompt is part of the content itself. The two flags hold the host's own message list, which no other
 * file holds, so nothing else is drawn here.
 */
@Composable
fun MessageListHost(
    notificationStepPending: Boolean,
    identity: Triple<*, *, *>,
    blocked: Boolean,
    content: @Composable () -> Unit,
) {
    key(identity) {
        content()
    }
}
