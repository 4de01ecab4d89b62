/*
 * Carries per-state task totals and turns them into the filter choices offered for a task list.
 */
package com.alnevio.mobile.features.qbot

import app.cytalio.TaskFilter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class QbotTaskCounts(
    @Json(name = "pending") val pending: Long = 0,
    @Json(name = "running") val running: Long = 0,
    val completed: Long = 0,
) {
    /**
     * Empty when nothing is pending or running, even if completed is above zero; otherwise All
     * comes first, then each state with a positive total, e.g. 0/2/5 gives All, Running,
     * Completed.
     */
    val availableFilters: List<TaskFilter>
        get() = if (pending == 0L && running == 0L)
            emptyList()
        else
            buildList {
                add(TaskFilter.All)
                if (pending > 0) {
                    add(TaskFilter.Pending)
                }
                if (running > 0) {
                    add(TaskFilter.Running)
                }
                if (completed > 0) {
                    add(TaskFilter.Completed)
                }
            }

    /**
     * Pending outranks running; with neither above zero it falls back to All.
     */
    val primaryFilter: TaskFilter
        get() = when {
            pending > 0 -> TaskFilter.Pending
            running > 0 -> TaskFilter.Running
            else -> TaskFilter.All
        }

    fun isValid(): Boolean = pending >= 0 && running >= 0 && completed >= 0
}
