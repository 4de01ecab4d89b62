/*
 * Keeps a bounded, paged window of QbotItem values, plus a version record per item that can
 * outlive the item itself. Pages enter through applyPage or the resets and single items through
 * updateItem; both go through mergeItem, which decides by revision which copy wins and whether the
 * item is read or deleted. Every page load and item update ends in trim, which drops edge pages,
 * redundant inner pages and the oldest version records to keep within the item count and byte
 * budget from the ActionHolder. Dropping a record raises watermark or sets evicted, and canApply
 * and checkPage then refuse pages and updates older than what was forgotten.
 */
package app.cytalio

import app.editor.ActionHolder
import app.util.AppUtils
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotPosition
import com.alnevio.mobile.features.qbot.QbotUpdate

internal class QbotWindow(private val memory: ActionHolder) {
    var atStart = true; private set; var anchor: String? = null; private set
    var eventId: String? = null; private set; var latestCursor = "0"; private set
    var ended = false; private set; var target: String? = null; internal set
    /**
     * itemStates is insertion ordered on purpose: mergeItem removes and re-adds a record on every
     * merge, so trim evicts the least recently merged records first.
     */
    val itemStates = LinkedHashMap<String, VersionRecord>(); val items = LinkedHashMap<String, QbotItem>()
    /**
     * pageIndex is sorted so its first and last keys are the window's two edges, which trim
     * shrinks from and which firstPageIndex and lastPageIndex report.
     */
    val pageIndex = sortedMapOf<Int, IdCursorChunk>(); val pageQueries = LinkedHashMap<Int, QbotPageQuery>()
    /**
     * watermark is the highest changeSeq among evicted records; evicted is set when a record with
     * no changeSeq was dropped, so its age is unknown.
     */
    internal var pinnedIds: Set<String> = emptySet(); private var watermark = "0"; private var evicted = false
    var position: QbotPosition? = null; private set; var evictionCount = 0L; private set

    /**
     * Older pages are refused outright once a record of unknown age was evicted; any page whose
     * changeSeq is below watermark is refused.
     */
    fun canApply(page: QbotPage, older: Boolean): Boolean =
        (!older || !evicted) && QbotItemUtils.compareDecimal(page.changeSeq, watermark) >= 0

    /**
     * An untracked, unreconciled update needs a changeSeq strictly above watermark; with no
     * changeSeq it only passes while watermark is still "0".
     */
    fun canApply(update: QbotUpdate): Boolean =
        update.reconciled || update.item.id in itemStates ||
            (!evicted && (watermark == "0" || QbotItemUtils.compareDecimal(update.changeSeq ?: "0", watermark) > 0))

    fun updateEventId(value: String) {
        require(value.isNotBlank()); eventId = value
    }

    /**
     * The merged copy is written back only for items already in the window, though mergeItem still
     * updates the version record for any other id.
     */
    fun updateItem(item: QbotItem, changeSeq: String? = null) {
        validateItems(listOf(item))
        val id = item.id
        val contained = items.containsKey(id)
        mergeItem(item, changeSeq)?.let { if (contained) items[id] = it }
        trim(!atStart || target != null)
    }

    /**
     * Returns null unless the version record agrees with the item's deletion flag and revision; if
     * the record matches but the item is not held, the argument itself is returned.
     */
    fun resolveItem(item: QbotItem): QbotItem? {
        val record = itemStates[item.id]
        if (record == null || record.deleted != item.isDeleted || QbotItemUtils.compareDecimal(item.revision, record.revision) != 0) return null
        return items[item.id] ?: item
    }

    fun copy(): QbotWindow = QbotWindow(memory).also { copy ->
        copy.itemStates.putAll(itemStates); copy.items.putAll(items)
        // Each chunk gets its own id set because trim mutates those sets with retainAll, and a
        // shared set would change the original too.
        pageIndex.forEach { (key, chunk) -> copy.pageIndex[key] = IdCursorChunk(chunk.upCursor, chunk.ids.toMutableSet()) }
        copy.pageQueries.putAll(pageQueries); copy.atStart = atStart; copy.anchor = anchor; copy.eventId = eventId
        copy.latestCursor = latestCursor; copy.ended = ended; copy.target = target; copy.pinnedIds = pinnedIds
        copy.watermark = watermark; copy.evicted = evicted; copy.position = position; copy.evictionCount = evictionCount
    }

    fun sortedItems(): List<QbotItem> = items.values.sortedWith(QbotItemUtils.DEFAULT_PAIR).asReversed()

    /**
     * Applies only at the start of the window with no target and a first page above 40 ids. With a
     * createConfig().kind of 200, 150 items are enough; otherwise the estimated byte total is
     * checked against three quarters of the buffer size.
     */
    fun shouldCompact(): Boolean {
        if (!atStart || target != null || (pageIndex[firstPageIndex()]?.ids?.size ?: 0) <= 40) return false
        if (items.size >= memory.createConfig().kind * 3 / 4) return true
        var size = 0L
        for (item in items.values) size += QbotItemUtils.estimateByteSize(item)
        return size >= memory.computeBufferSize() * 3 / 4
    }

    fun firstPageIndex(): Int = if (pageIndex.isEmpty()) 0 else pageIndex.firstKey()
    fun lastPageIndex(): Int = if (pageIndex.isEmpty()) 0 else pageIndex.lastKey()

    fun resetTo(pageIndex: Int, page: QbotPage, query: QbotPageQuery, target: String) {
        // itemStates, watermark and evicted survive this reset, so version history still filters
        // the new page.
        checkPage(page); items.clear(); this.pageIndex.clear(); pageQueries.clear(); this.target = target; pinnedIds = emptySet()
        atStart = pageIndex == 0; anchor = page.anchor?.newerCursor
        // Both flags are false, so trimWindow defaults to true and trim keeps the oldest page and
        // drops from the newest end.
        applyPage(pageIndex, page, query, replace = false, older = false)
    }

    /** A refresh's reset (PageLoadAction3): drops the items [data] lacks, sets [target]; returns those dropped. */
    fun resetTo(target: String?, data: List<QbotItem>): List<QbotItem> {
        val kept = data.mapTo(HashSet()) { it.id }
        val removed = items.values.filter { it.id !in kept }
        removed.forEach { items.remove(it.id) }
        this.target = target
        return removed
    }

    fun mergeItem(item: QbotItem, changeSeq: String?): QbotItem? {
        val id = item.id; val revision = item.revision; val record = itemStates[id]
        // Anything at or before the read position counts as read: a lower order, or the same order
        // with an id not above position.itemId.
        val read = item.isRead || record?.read == true || position?.let { position -> item.order < position.order || (item.order == position.order && id <= position.itemId) } == true
        val replace = record == null || QbotItemUtils.compareDecimal(revision, record.revision) > 0
        // Removing before re-adding moves the record to the end of the insertion order, marking it
        // most recently merged.
        itemStates.remove(id)
        if (replace) itemStates[id] = VersionRecord(revision, changeSeq, item.isDeleted, read)
        else {
            val current = checkNotNull(record)
            // For an equal or older revision the record keeps its revision and only picks up the
            // read flag; e.g. a record at revision 5, changeSeq 10 takes changeSeq 12 from a
            // revision 5 copy, but keeps 10 for a revision 4 copy.
            itemStates[id] = current.copy(read = read, changeSeq = when {
                QbotItemUtils.compareDecimal(revision, current.revision) != 0 || changeSeq == null -> current.changeSeq
                current.changeSeq != null && QbotItemUtils.compareDecimal(changeSeq, current.changeSeq) <= 0 -> current.changeSeq
                else -> changeSeq
            })
        }
        val state = itemStates.getValue(id)
        if (state.deleted) { items.remove(id); return null }
        var candidate = item
        if (!replace) {
            // A held copy wins over an equal or older incoming one; an older one with nothing held
            // yields null.
            if (items.containsKey(id)) candidate = items.getValue(id)
            else if (QbotItemUtils.compareDecimal(revision, state.revision) != 0) return null
        }
        return candidate.copy(isRead = read).also(AppUtils::releaseResource)
    }

    private fun checkPage(page: QbotPage) {
        // The page's own snapshot check runs before the watermark test, and either can throw.
        page.validateSnapshot?.invoke()
        if (!canApply(page, false)) throw SnapshotStaleException()
    }

    fun categorize(item: QbotItem, newItem: Boolean): Category? {
        val source = item.source
        val target = when (item.kind) {
            "task", "user_question", "permission" -> Category.Tasks
            "schedule" -> if (item.isDeleted) null else source["schedule_id"]?.takeIf(String::isNotBlank)
                ?.takeIf { item.summary.status == "active" || item.summary.status == "paused" }?.let { Category.Schedules }
            else -> null
        } ?: return null
        val current = items[item.id]
        // When newItem is set, ids not already in the window are ignored.
        if (newItem && current == null) return null
        val record = itemStates[item.id]
        // Only a revision newer than the recorded one can yield a category; then it does so if the
        // item is not held or its kind, deletion flag, summary or source changed.
        if (record != null && QbotItemUtils.compareDecimal(item.revision, record.revision) <= 0) return null
        return when {
            current == null -> target
            current.kind != item.kind || current.isDeleted != item.isDeleted || current.summary != item.summary || current.source != item.source -> target
            else -> null
        }
    }

    fun classifyItems(target: String?, current: List<QbotItem>): LinkedHashSet<Category> {
        // The batch counts as live only when target is above latestCursor; otherwise categorize is
        // told the items are new and skips any not yet held.
        val live = target != null && QbotItemUtils.compareDecimal(target, latestCursor) > 0
        return current.mapNotNullTo(LinkedHashSet()) { categorize(it, !live) }
    }

    fun trim(keepOldest: Boolean) {
        // At least one page always remains, and the loop stops early at a page holding target or a
        // pinned id, so the limits can stay exceeded until the final check.
        while (pageIndex.size > 1 && (items.size > memory.createConfig().kind || items.values.sumOf(QbotItemUtils::estimateByteSize) > memory.computeBufferSize())) {
            val pageIndex = if (keepOldest) firstPageIndex() else lastPageIndex()
            val ids = this.pageIndex[pageIndex]?.ids.orEmpty()
            if (target in ids || ids.any(pinnedIds::contains)) break
            this.pageIndex.remove(pageIndex)
            val referenced = this.pageIndex.values.flatMapTo(HashSet()) { it.ids }
            // An item goes only if no remaining page still lists it.
            ids.filterNot(referenced::contains).forEach(items::remove)
            if (keepOldest) {
                atStart = false; anchor = this.pageIndex[firstPageIndex()]?.upCursor
            }
        }
        val pageCounts = HashMap<String, Int>()
        pageIndex.values.forEach { page ->
            page.ids.retainAll(items::containsKey)
            page.ids.forEach { id -> pageCounts[id] = (pageCounts[id] ?: 0) + 1 }
        }
        // Inner pages go when every item they hold is also held by another page
        val retainedPages = setOf(firstPageIndex(), lastPageIndex())
        pageIndex.entries.removeIf { (index, chunk) ->
            index !in retainedPages && chunk.ids.none { pageCounts[it] == 1 }
                .also { removable -> if (removable) chunk.ids.forEach { id -> pageCounts[id] = pageCounts.getValue(id) - 1 } }
        }
        // The query for the page just past the newest one is kept, since applyPage stores the next
        // page's query there.
        pageQueries.keys.retainAll(pageIndex.keys + (lastPageIndex() + 1))
        // With a kind of 100 and 50 items, up to 200 records stay; 230 records would lose the 30
        // oldest that are not for held items.
        val maxStates = maxOf(items.size, memory.createConfig().kind * 2)
        val removeCount = itemStates.size - maxStates
        if (removeCount > 0) {
            var removed = 0
            val iterator = itemStates.entries.iterator()
            while (iterator.hasNext() && removed < removeCount) {
                val entry = iterator.next()
                if (entry.key in items) continue
                val sequence = entry.value.changeSeq
                if (sequence == null) { evicted = true; evictionCount++ } else if (QbotItemUtils.compareDecimal(sequence, watermark) > 0) watermark = sequence
                iterator.remove(); removed++
            }
        }
        // Throws when trimming could not bring the held items under the byte budget.
        if (items.values.sumOf(QbotItemUtils::estimateByteSize) > memory.computeBufferSize()) throw QbotException("QBot window memory is temporarily unavailable")
    }

    fun resetFromPage(page: QbotPage) {
        checkPage(page)
        val oldTarget = target; val oldPins = pinnedIds; itemStates.clear(); items.clear(); pageIndex.clear(); pageQueries.clear()
        atStart = true; anchor = null; eventId = null; latestCursor = "0"; ended = false; target = null; pinnedIds = emptySet()
        watermark = "0"; evicted = false; position = null; evictionCount = 0L
        // validateSnapshot is removed because checkPage already ran it; replace defaults to true,
        // so trim drops from the newest end.
        applyPage(0, page.copy(validateSnapshot = null))
        // target and pins carry over only for ids the new page still holds.
        target = if (oldTarget != null && items.containsKey(oldTarget)) oldTarget else null
        pinnedIds = oldPins.filterTo(LinkedHashSet(), items::containsKey)
        eventId = page.resumeCursor; latestCursor = page.changeSeq
    }

    fun applyPage(pageIndex: Int, page: QbotPage, query: QbotPageQuery = QbotPageQuery(), replace: Boolean = true, older: Boolean = false, advance: Boolean = true, trimWindow: Boolean = !replace && !older) {
        val pageQueries = this@QbotWindow.pageQueries
        val pages = this@QbotWindow.pageIndex
        val items = this@QbotWindow.items
        val hasMore = page.hasMore; val cursor = page.nextCursor; val after = query.after
        checkPage(page); validateItems(page.data); QbotItemUtils.compareDecimal(page.changeSeq, "0")
        require(page.resumeCursor.isNotBlank())
        if (hasMore) {
            require(!cursor.isNullOrBlank())
            // A next cursor equal to the request's own boundary would make the following request
            // return the same page.
            require(cursor != (query.before ?: after)) { "Repeated QBot page boundary" }
        }
        // The pre-load contents are snapshotted so held copies can be restored before merging,
        // letting mergeItem prefer them over older page copies even after a replace cleared the
        // map.
        val remote = items.toMap()
        if (replace) {
            items.clear(); pages.clear(); pageQueries.clear(); atStart = true; anchor = null; ended = false
            // A replace that advances the window starts fresh history: the page's changeSeq
            // becomes the watermark floor and evicted is cleared.
            if (advance && evicted) { if (QbotItemUtils.compareDecimal(page.changeSeq, watermark) > 0) watermark = page.changeSeq; evicted = false }
        }
        val incoming = emptyMap<String, QbotItem>()
        val ids = linkedSetOf<String>(); val existingIds = pages[pageIndex]?.ids?.toSet().orEmpty()
        page.data.forEach { item ->
            val itemToMerge = incoming[item.id] ?: item
            val id = itemToMerge.id
            remote[id]?.let { items[id] = it }
            mergeItem(itemToMerge, if (itemToMerge === item) page.changeSeq else null)?.let { items[id] = it; ids += id }
        }
        if (replace) {
            // Keep earlier items that sort after the newest item of the refreshed page
            val newest = page.data.maxWithOrNull(QbotItemUtils.DEFAULT_PAIR)
            remote.values.filter { newest == null || QbotItemUtils.DEFAULT_PAIR.compare(it, newest) > 0 }
                .forEach { kept -> items[kept.id] = kept; ids += kept.id }
        }
        pageQueries[pageIndex] = query
        // The chunk's up cursor is the query's after, else the page's next cursor, else its
        // anchor's newer cursor.
        pages[pageIndex] = IdCursorChunk(after ?: cursor ?: page.anchor?.newerCursor, ids)
        if (advance && !replace) {
            val retained = pages.values.flatMapTo(HashSet()) { it.ids }
            (existingIds + ids - retained).forEach(items::remove)
        }
        // Only pages loaded without an after cursor set up the query for the next index, using the
        // returned cursor as its before bound.
        if (after == null && (pageIndex + 1) !in pages) if (hasMore) pageQueries[pageIndex + 1] = QbotPageQuery(before = cursor) else pageQueries.remove(pageIndex + 1)
        if (older) { atStart = !hasMore; anchor = cursor; if (!hasMore) ended = true }
        trim(trimWindow)
    }

    companion object {
        fun validateItems(items: List<QbotItem>) {
            // Blank ids or orders fail with IllegalArgumentException before any state changes.
            items.forEach { item -> require(item.id.isNotBlank() && item.order.isNotBlank()); QbotItemUtils.compareDecimal(item.revision, "0") }
        }
    }
}
