package app.common

import app.notification.NotificationAccountGate
import app.notification.SignInState
import app.notification.ViewState

/**
 * The push dispatcher's account check: nobody signed in gives NOT_SIGNED_IN, a signed-in user that
 * [matchesUser] refuses gives USER_MISMATCH, and only an allowed user takes a display lease, which
 * stays null when [acquireLease] finds the session gone meanwhile.
 */
internal suspend fun <T : Any> evaluateNotificationGate(
    resolveUser: suspend () -> String?,
    acquireLease: suspend () -> T?,
    matchesUser: (String?) -> Boolean,
): NotificationAccountGate<T> {
    val userId = resolveUser() ?: return NotificationAccountGate(SignInState.NOT_SIGNED_IN, null)
    if (!matchesUser(userId)) return NotificationAccountGate(SignInState.USER_MISMATCH, null)
    val lease = acquireLease() ?: return NotificationAccountGate(SignInState.NOT_SIGNED_IN, null)
    return NotificationAccountGate(SignInState.ALLOW, lease)
}

/**
 * Whether a notification is shown: an open conversation it belongs to takes it (ACTIVE_CONVERSATION,
 * without asking the account check), else the account check decides, SHOW when [isAllowed] accepts
 * its decision and the decision's own state when not.
 */
internal suspend fun resolveSessionState(
    authDecision: suspend () -> SignInState,
    isActiveConversation: () -> Boolean,
    isAllowed: (SignInState) -> Boolean,
): ViewState {
    if (isActiveConversation()) return ViewState.ACTIVE_CONVERSATION
    val decision = authDecision()
    if (isAllowed(decision)) return ViewState.SHOW
    return when (decision) {
        SignInState.USER_MISMATCH -> ViewState.USER_MISMATCH
        else -> ViewState.NOT_SIGNED_IN
    }
}
