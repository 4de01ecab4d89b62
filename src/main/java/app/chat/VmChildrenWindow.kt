package app.chat

import app.model.VmTimelineItem

/**
 * Data class: VmChildrenWindow
 * Loaded pages of child timeline items.
 *
 * Properties:
 * - pages: list of VmChildrenPageSnapshot pages
 *
 * Behavior:
 * - uniqueItems: flattens pages to VmTimelineItems, deduplicates by timelineKey
 * - estimatedBytes: rough size estimate from JSON string lengths
 * - isOffscreen: true with fewer than three pages or when no item of the edge page is visible
 * - getFirstCursor: next cursor of the last page, unless already requested
 * - getLastCursor: previous cursor of the first page, unless already requested
 *
 * Identity: stable (equals/hashCode from data class)
 */
internal data class VmChildrenWindow(val pages: List<VmChildrenPageSnapshot> = emptyList()) {

    /** Flatten all pages into VmTimelineItem list, deduped by timelineKey. */
    val uniqueItems: ArrayList<VmTimelineItem> = run {
        val all = ArrayList<VmTimelineItem>()
        for (p in pages) {
            val items = p.stored.page.page.data.map { x ->
                val r = p.request
                val s = p.stored
                // Every item in a page shares that page's scope, turn, revision and generation.
                VmTimelineItem(r.scope, r.turnID, "", s.page.revision, s.generation, x)
            }
            all.addAll(items)
        }
        // Keeps the first occurrence of each timeline key in page order, so earlier pages win over
        // later duplicates.
        val seen = HashSet<Any>()
        val result = ArrayList<VmTimelineItem>()
        for (item in all) {
            if (seen.add(item.timelineKey)) {
                result.add(item)
            }
        }
        result
    }

    /** Size estimate: sum of (summaryJson.length + sourceJson.length) * 4 + 2048 per item. */
    val estimatedBytes: Long = run {
        var total = 0L
        for (p in pages) {
            for (x in p.stored.page.page.data) {
                // Each character is counted as four bytes plus 2048 per item; e.g. 100 summary and
                // 50 source characters give 150*4+2048 = 2648.
                val raw = ((x.summaryJson.length + (x.sourceJson?.length ?: 0)).toLong() * 4)
                total += raw + 2048L
            }
        }
        total
    }

    /** True with fewer than three pages, or when no item of the first (forward) or last page is visible. */
    fun isOffscreen(visibleItemIDs: Set<String>, forward: Boolean): Boolean {
        // With fewer than three pages nothing is trimmed, so the window reports offscreen.
        if (pages.size < 3) return true
        val edgePage = if (forward) pages.first() else pages.last()
        val items = edgePage.stored.page.page.data
        if (items.isEmpty()) return true
        return items.none { visibleItemIDs.contains(it.itemID) }
    }

    /** Next cursor of the last page when it has more. Null if absent or already requested. */
    fun getFirstCursor(): String? {
        val lp = pages.lastOrNull() ?: return null
        val page = lp.stored.page.page
        // Without hasMore the next cursor is ignored even if present.
        val cursor = if (page.hasMore) page.nextCursor else null
        // Comparing with orEmpty treats a null request cursor as an empty string, so a cursor
        // already fetched is never requested twice.
        if (cursor != null && pages.any { it.request.cursor.orEmpty() == cursor }) return null
        return cursor
    }

    /** Previous cursor of the first page. Null if absent or already requested. */
    fun getLastCursor(): String? {
        val fp = pages.firstOrNull() ?: return null
        // A first page without a previous cursor means nothing older remains.
        val cursor = fp.previous ?: return null
        if (pages.any { it.request.cursor.orEmpty() == cursor }) return null
        return cursor
    }
}
