/*
 * Pairs a task filter with optional counts and a legacy-tabs flag.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotTaskCounts

data class QbotTaskEntry(
    val filter: TaskFilter,
    val counts: QbotTaskCounts?,
    val hideLegacyTabs: Boolean
)
