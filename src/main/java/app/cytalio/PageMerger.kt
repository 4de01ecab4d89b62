package app.cytalio

import com.alnevio.mobile.features.qbot.QbotSchedule
import com.alnevio.mobile.features.qbot.QbotSchedulePage
import com.alnevio.mobile.features.qbot.QbotTask
import com.alnevio.mobile.features.qbot.QbotTaskPage

object PageMerger {
    /**
     * Schedule overrides always replace the server copy regardless of age; filtering runs after
     * the overlay so an override can move an item in or out.
     */
    fun overlay(list: List<QbotSchedule>, overrides: Map<String, QbotSchedule>, mode: FilterMode): List<QbotSchedule> =
        list.map { overrides[it.id] ?: it }.filter(mode::matches)

    // a local override only wins when it is at least as recent as the server copy
    fun overlay(list: List<QbotTask>, overrides: Map<String, QbotTask>, filter: TaskFilter): List<QbotTask> =
        list.map { t -> overrides[t.id]?.takeIf { it.version >= t.version } ?: t }.filter { t -> filter.status == null || t.status == filter.status }

    /**
     * Only items is replaced; every other page field is kept from the server page.
     */
    fun overlay(value: QbotSchedulePage, overrides: Map<String, QbotSchedule>, mode: FilterMode): QbotSchedulePage =
        value.copy(items = overlay(value.items, overrides, mode))

    /**
     * Only tickets is replaced; the task overlay keeps a local copy only if its version is not
     * older than the server one.
     */
    fun overlay(s: QbotTaskPage, overrides: Map<String, QbotTask>, filter: TaskFilter): QbotTaskPage =
        s.copy(tickets = overlay(s.tickets, overrides, filter))

    // R8's lambda of this name that MergeTaskState hands to the cached pages' replaceAll
    // (kind 1: each filter's cached page overlaid with the newest version of each task); no other kind is called.
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(overrides: Map<String, QbotTask>, kind: Int): java.util.function.BiFunction<TaskFilter, QbotTaskPage, QbotTaskPage> =
        java.util.function.BiFunction { filter, page -> overlay(page, overrides, filter) }
}
