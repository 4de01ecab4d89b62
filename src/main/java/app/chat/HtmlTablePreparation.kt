/*
 * Carries a prepared HTML table, a rejection text, or neither; both default to null.
 */
package app.chat

internal data class HtmlTablePreparation(
  val table: HtmlTable? = null,
  val rejection: String? = null,
)
