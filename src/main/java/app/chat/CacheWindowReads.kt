package app.chat

import app.model.LabeledItem
import app.model.VmHistoryItem
import app.model.VmHistoryScope
import app.model.VmTimelineItem
import kotlinx.coroutines.sync.Mutex

// The markdown window as cacheWindowCoroutine reads it, each over the built member of the same role.

/** The window's approximate size in bytes. */
internal val MarkdownWindow.totalBytes: Long get() = weight

/** The window's prepared plans by row label. */
internal val MarkdownWindow.entries: Map<String, VmPreparedMarkdown> get() = plans

/** A window built from a bucket whose entries were all prepared (null entries are left out). */
internal fun MarkdownWindow(rows: List<LabeledItem>, plans: LinkedHashMap<String, VmPreparedMarkdown?>): MarkdownWindow {
    val prepared = LinkedHashMap<String, VmPreparedMarkdown>()
    for ((key, value) in plans) if (value != null) prepared[key] = value
    return MarkdownWindow(rows, prepared as Map<String, VmPreparedMarkdown>)
}

/** A timeline item's row label: its timeline key. */
internal fun VmTimelineItem.getLabel(): String = timelineKey

/** A timeline item's summary: its history item, whose summary JSON is the markdown's source. */
internal val VmTimelineItem.summary: VmHistoryItem get() = item

/** A timeline item's session: its history scope. */
internal val VmTimelineItem.session: VmHistoryScope get() = scope

/** A plan's size estimate in bytes. */
internal val MarkdownRenderPlan.byteSize: Long get() = sizeEstimate

/** Prepares [item]'s markdown under [logger] (the window's lock), reusing [previous]'s plan for the same text. */
internal suspend fun ResolveCoroutine(item: VmHistoryItem, previous: VmPreparedMarkdown?, logger: Mutex): VmPreparedMarkdown? =
    resolveCoroutine(logger, item, previous)
