/*
 * Immutable value holding an id, text, an integer offset and a flag for animating inserted text.
 */
package app.chat

internal data class ComposerInputSelectionRequest(
    val id: String,
    val text: String,
    val offset: Int,
    val animatesInsertedText: Boolean,
)
