/*
 * One session's change; updatePinned sets only pinned, leaving the others null.
 */
package app.notification

internal data class SessionUnreadPatch(
    val sessionId: String,
    val unread: Boolean?,
    val pinned: Boolean?,
    val sessionStatus: String?,
    val refreshMetadata: Boolean,
)
