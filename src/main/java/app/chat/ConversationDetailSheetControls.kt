/*
 * Holds the close and expand labels for a detail sheet, and the expand callback.
 */
package app.chat

internal data class ConversationDetailSheetControls(
  val closeLabel: String,
  val expandLabel: String,
  val expand: () -> Unit,
)
