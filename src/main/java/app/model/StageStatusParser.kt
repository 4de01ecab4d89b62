/*
 * Maps a status string, compared case-insensitively, to a StepStatus; null or unknown text gives
 * PENDING.
 */
package app.model

object StageStatusParser {
    fun parse(value: String?): StepStatus = when (value?.lowercase()) {
        "in_progress" -> StepStatus.IN_PROGRESS
        "completed" -> StepStatus.COMPLETED
        "failed" -> StepStatus.FAILED
        "skipped" -> StepStatus.SKIPPED
        else -> StepStatus.PENDING
    }
}
