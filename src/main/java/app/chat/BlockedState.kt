/*
 * Pairs a workspace error kind with whether drafts may be cleared, default false.
 */
package app.chat

internal data class Blocked(
    val error: WorkspaceErrorKind,
    val draftsMayBeCleared: Boolean = false,
)
