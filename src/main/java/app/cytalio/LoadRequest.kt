/*
 * Holds the UI state of the bot task list.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotTaskCounts

/**
 * Combines visibility, filter, counts and loaded tasks with paging cursors and load flags. The
 * defaults describe a hidden list with no tasks, not loaded and not loading.
 */
data class QbotTasksState(
    val visible: Boolean = false,
    val filter: TaskFilter = TaskFilter.All,
    val counts: QbotTaskCounts? = null,
    val hideLegacyTabs: Boolean = true,
    val tasks: List<QbotItem> = emptyList(),
    val loaded: Boolean = false,
    val loading: Boolean = false,
    val failed: Boolean = false,
    val failedOlder: Boolean = false,
    val cursor: String = "",
    val hasMore: Boolean = false,
    val opening: String? = null,
    val windowed: Boolean = false,
    val windowCursor: String = "",
    val manualRefresh: Boolean = false
)
