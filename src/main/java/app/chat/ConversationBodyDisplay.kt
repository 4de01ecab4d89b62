/*
 * Holds a conversation body preview together with its untyped list of site files.
 */
package app.chat

internal data class ConversationBodyDisplay(
  val preview: ConversationBodyPreview,
  val siteFiles: List<Any?>,
)
