/*
 * Pairs a sign-in decision with an optional display lease of any non-null type.
 */
package app.notification

internal data class NotificationAccountGate<out T : Any>(
    val decision: SignInState,
    val displayLease: T?,
)
