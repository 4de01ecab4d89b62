/*
 * Holds a message's prompt top offset as a Float and its height as an Int.
 */
package app.session3

internal data class PromptBounds(val messageId: String, val top: Float, val height: Int)
