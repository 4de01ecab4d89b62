/*
 * Groups the bot list's callbacks; all but onMenu take one String.
 */
package app.cytalio

data class QbotBotListActions(
  val onMenu: () -> Unit,
  val onCreate: (String) -> Unit,
  val onBot: (String) -> Unit,
  val onSettings: (String) -> Unit,
  val onDeleted: (String) -> Unit,
  val onFailure: (String) -> Unit,
)
