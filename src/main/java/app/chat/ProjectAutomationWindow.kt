/*
 * shouldShow is true when rows exist or failed is set.
 */
package app.chat

internal data class ProjectAutomationWindow(
  val rows: List<ProjectRoutineStatus>,
  val failed: Boolean,
) {
  val shouldShow get() = rows.isNotEmpty() || failed
}
