/*
 * Kind 0 resolves the dispatcher's current sign-in state under a two-second timeout, using
 * awaitSignInState as the timeout value and onSignInTimeout as the timeout callback. Any other
 * kind looks up the session record for the tag.
 */
package app.notification

import app.network.resolveSignInWithTimeout

internal class TimedRegistration(
    private val kind: Int,
    private val coordinator: PushNotificationDispatcher,
    private val tag: String,
) {
    suspend operator fun invoke(): Any? = when (kind) {
        0 -> resolveSignInWithTimeout(
            block = { coordinator.currentSignInState() },
            timeoutValue = { coordinator.awaitSignInState() },
            logTag = tag,
            timeoutMillis = 2_000L,
            onTimeout = { coordinator.onSignInTimeout() },
        )
        else -> coordinator.authSessionStore.findSessionRecord(tag)
    }
}
