/*
 * Records whether the session with the given id is archived.
 */
package app.notification

internal data class SessionThreadLifecycleUpdate(
    val sessionId: String,
    val archived: Boolean,
)
