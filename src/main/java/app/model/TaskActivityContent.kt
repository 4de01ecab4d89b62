/*
 * Bundles a task activity summary: the overall state and counts, the task list and hidden count,
 * title and secondary text as keys with argument lists, an icon key, and actions.
 */
package app.model

import java.util.ArrayList

data class TaskActivityContent(
    val overallState: ToolRunState,
    val topStateCount: Int,
    val totalCount: Int,
    val activeCount: Int,
    val earliestStartedAt: Long?,
    val tasks: ArrayList<Any>,
    val hiddenCount: Int,
    val compactText: String,
    val titleKey: String,
    val titleArgs: ArrayList<Any>,
    val secondaryKey: String,
    val secondaryArgs: ArrayList<Any>,
    val iconKey: String,
    val primaryAction: Action,
    val secondaryActions: ArrayList<Any>,
)
