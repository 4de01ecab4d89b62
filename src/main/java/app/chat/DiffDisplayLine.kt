/*
 * Pairs the text of one diff line with its kind for display.
 */
package app.chat

data class DiffDisplayLine(
  val kind: DiffLineKind,
  val text: String,
)
