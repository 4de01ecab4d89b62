/*
 * Holds an input string with the uptime in milliseconds when it started.
 */
package app.chat

data class AskUserActionInputSource(
  val value: String,
  val startedAtUptimeMillis: Long,
)
