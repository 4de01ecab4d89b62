/*
 * Pairs a draft and text revision with an optional cursor offset.
 */
package app.chat

data class HomeComposerTextPosition(
    val draftId: String,
    val textRevision: Long,
    val offset: Int?,
)
