/*
 * Sorts conversation threads into the sections of the home screen and session list. Threads are
 * split by status phase or by calendar day, and voice conversations are merged into the date view.
 * Repeats across sections are removed. dateBucket is the shared day classifier, and dateSectionFor
 * narrows it for the home date list. statusKey feeds homeFilter.
 */
package app.chat

import app.model.ConversationThread
import app.model.SessionGroupsResult
import app.model.SessionSort
import app.model.SessionStatus
import app.model.VoiceHistoryConversation
import java.time.Instant
import java.time.ZoneId

/**
 * The order of this list sets the order of the date sections in buildDateSections and in DATE
 * grouping.
 */
val dateSections = listOf(
    ThreadBucket.TODAY to "Today",
    ThreadBucket.YESTERDAY to "Yesterday",
    ThreadBucket.LAST_WEEK to "Last 7 Days",
    ThreadBucket.EARLIER to "Earlier"
)

/**
 * Keeps section order, kind and title, and wraps each thread as a TaskItem row.
 */
fun List<ListSection>.asHomeDateSections(): List<HomeDateSection> {
    return map {
        HomeDateSection(
            kind = it.kind,
            title = it.title,
            rows = it.threads.map { thread -> TaskItem(thread) }
        )
    }
}

fun SessionGroupsResult.toPreviewSections(): List<HomePreviewSection> {
    // Keys are lowercased, so a filter key matches only in lowercase form. If two groups share a
    // key, associateBy keeps the last one.
    val byStatus = (groups as List<app.model.SessionStatusGroup>).associateBy { it.key.lowercase() }
    val mapped = HomeSessionFilter.entries.map { filter ->
        val statusGroups = filter.keys.mapNotNull(byStatus::get)
        // The sessions of every group that matches the filter are merged and sorted in their
        // natural order, newest-first by descending compare.
        val combined = statusGroups.flatMap { it.sessions }.sortedDescending()
        // hasMore is set when the server reports more or when the merge passes 20. For example,
        // groups of 15 and 10 give 20 shown threads and hasMore set to true.
        HomePreviewSection(
            filter = filter,
            threads = combined.take(20),
            hasMore = statusGroups.any { it.hasMore } || combined.size > 20
        )
    }
    return mapped
}

/**
 * Always returns all three sections, even empty ones. Any phase other than waiting or running
 * counts as idle.
 */
fun previewSections(
    limitPerSection: Int,
    threads: List<ConversationThread>
): List<HomePreviewSection> {
    val action = threads.filter { it.phase == SessionStatus.WAITING_FOR_APPROVAL }
        .sortedDescending()
    val progress = threads.filter { it.phase == SessionStatus.RUNNING }
        .sortedDescending()
    val idle = threads.filter {
        it.phase != SessionStatus.WAITING_FOR_APPROVAL &&
            it.phase != SessionStatus.RUNNING
    }.sortedDescending()

    return listOf(
        HomePreviewSection(
            filter = HomeSessionFilter.ACTION_REQUIRED,
            threads = action.take(limitPerSection),
            hasMore = action.size > limitPerSection
        ),
        HomePreviewSection(
            filter = HomeSessionFilter.IN_PROGRESS,
            threads = progress.take(limitPerSection),
            hasMore = progress.size > limitPerSection
        ),
        HomePreviewSection(
            filter = HomeSessionFilter.IDLE,
            threads = idle.take(limitPerSection),
            hasMore = idle.size > limitPerSection
        )
    )
}

/**
 * Does not filter by phase, so the caller must pass only the threads that belong to the filter.
 */
fun previewSection(
    limit: Int,
    filter: HomeSessionFilter,
    threads: List<ConversationThread>
): HomePreviewSection {
    val sorted = threads.sortedDescending()
    return HomePreviewSection(
        filter = filter,
        threads = sorted.take(limit),
        hasMore = sorted.size > limit
    )
}

/**
 * Buckets follow calendar days in the zone, not 24-hour spans. If now is Wednesday 09:00, a
 * Tuesday 23:00 timestamp is YESTERDAY. LAST_WEEK covers the seven calendar days before yesterday.
 * Future timestamps count as TODAY.
 */
fun dateBucket(
    timestamp: Instant,
    now: Instant,
    zone: ZoneId
): ThreadBucket {
    val today = now.atZone(zone).toLocalDate()
    val todayStart = today.atStartOfDay(zone).toInstant()
    val yesterdayStart = today.minusDays(1).atStartOfDay(zone).toInstant()
    val weekStart = today.minusDays(7).atStartOfDay(zone).toInstant()

    return when {
        !timestamp.isBefore(todayStart) -> ThreadBucket.TODAY
        !timestamp.isBefore(yesterdayStart) -> ThreadBucket.YESTERDAY
        !timestamp.isBefore(weekStart) -> ThreadBucket.LAST_WEEK
        else -> ThreadBucket.EARLIER
    }
}

fun buildDateSections(
    threads: List<ConversationThread>,
    voiceConversations: List<VoiceHistoryConversation>,
    now: Instant,
    zone: ZoneId = ZoneId.systemDefault()
): List<HomeDateSection> {
    // Threads are added before voice conversations, so when labels collide, distinctBy keeps the
    // thread. The newest-first sort carries into each group, because groupBy keeps the order of
    // its input.
    val items = buildList {
        threads.forEach { add(TaskItem(it)) }
        voiceConversations.forEach { add(Voice(it)) }
    }
        .distinctBy { it.label }
        .sortedByDescending { it.timestamp }

    // dateSectionFor folds yesterday into LAST_WEEK, so this list never has a Yesterday section.
    val rendered = items.groupBy { item ->
        dateSectionFor(
            time = item.timestamp,
            now = now,
            zoneId = zone
        )
    }

    // Empty buckets are dropped, and the remaining sections follow the order of dateSections.
    val sections = dateSections.mapNotNull { (bucket, title) ->
        val values = rendered[bucket].orEmpty()
        values.takeIf { it.isNotEmpty() }?.let {
            HomeDateSection(
                kind = bucket,
                title = title,
                rows = it
            )
        }
    }

    return sections
}

fun groupThreads(
    threads: List<ConversationThread>,
    sort: SessionSort,
    now: Instant,
    zone: ZoneId = ZoneId.systemDefault()
): List<ListSection> {
    // STATUS keeps the input order within each section and leaves out empty sections, unlike
    // previewSections.
    return when (sort) {
        SessionSort.STATUS -> {
            val action = threads.filter {
                it.phase == SessionStatus.WAITING_FOR_APPROVAL
            }
            val progress = threads.filter { it.phase == SessionStatus.RUNNING }
            val idle = threads.filter {
                it.phase != SessionStatus.WAITING_FOR_APPROVAL &&
                    it.phase != SessionStatus.RUNNING
            }

            buildList {
                if (action.isNotEmpty()) {
                    add(
                        ListSection(
                            ThreadBucket.ACTION_REQUIRED,
                            "Action Required",
                            action
                        )
                    )
                }
                if (progress.isNotEmpty()) {
                    add(
                        ListSection(
                            ThreadBucket.IN_PROGRESS,
                            "In Progress",
                            progress
                        )
                    )
                }
                if (idle.isNotEmpty()) {
                    add(ListSection(ThreadBucket.IDLE, "Idle", idle))
                }
            }
        }

        SessionSort.DATE -> {
            // The last end-of-turn time is used when present, otherwise the last activity time.
            val grouped = threads.groupBy {
                dateBucket(
                    timestamp = it.lastEndTurnAt ?: it.lastActivityAt,
                    now = now,
                    zone = zone
                )
            }

            dateSections.mapNotNull { (bucket, title) ->
                val values = grouped[bucket].orEmpty()
                values.takeIf { it.isNotEmpty() }?.let {
                    ListSection(bucket, title, it)
                }
            }
        }

        // PROJECT always throws an IllegalStateException here.
        SessionSort.PROJECT -> error("PROJECT grouping must use the server project/group APIs")
    }
}

/**
 * Same as the four-argument version with the system default zone.
 */
fun groupThreads(
    threads: List<ConversationThread>,
    sort: SessionSort,
    now: Instant
): List<ListSection> {
    return groupThreads(
        threads = threads,
        sort = sort,
        now = now,
        zone = ZoneId.systemDefault()
    )
}

fun dateSectionFor(
    time: Instant,
    now: Instant,
    zoneId: ZoneId
): ThreadBucket {
    val bucket = dateBucket(
        timestamp = time,
        now = now,
        zone = zoneId
    )
    // Merges yesterday into LAST_WEEK, so only TODAY, LAST_WEEK and EARLIER can result.
    return if (bucket == ThreadBucket.YESTERDAY) {
        ThreadBucket.LAST_WEEK
    } else {
        bucket
    }
}

fun ConversationThread.statusKey(): String {
    // A known server status wins, ignoring case; for example, "RUNNING" gives "running". Null or
    // unknown values, such as "error", fall back to the phase.
    val raw = sessionStatus?.lowercase()
    if (raw != null) {
        when (raw) {
            "pending", "idle", "init", "running" -> return raw
        }
    }
    return when (phase) {
        SessionStatus.WAITING_FOR_APPROVAL -> "pending"
        SessionStatus.RUNNING -> "running"
        else -> "idle"
    }
}

fun ConversationThread.homeFilter(): HomeSessionFilter {
    // "init" counts as in progress, and every key other than pending, init or running counts as
    // idle.
    return when (statusKey()) {
        "pending" -> HomeSessionFilter.ACTION_REQUIRED
        "init", "running" -> HomeSessionFilter.IN_PROGRESS
        else -> HomeSessionFilter.IDLE
    }
}

/**
 * Keeps each thread in one section only. Threads of the section matching [preferredFilter]
 * win over the same threads elsewhere; other sections keep the first occurrence.
 */
fun dedupeSections(
    sections: List<HomeFilterSection>,
    preferredFilter: HomeSessionFilter?
): DedupedSections {
    // The ids come from the first section with the preferred filter. If the filter is null or has
    // no section, the set is empty and plain first-occurrence rules apply.
    val preferredIds = sections.firstOrNull { it.filter == preferredFilter }?.threads.orEmpty()
        .mapTo(LinkedHashSet()) { it.id }
    val seenIds = LinkedHashSet<String>()
    // Seeding seenIds also drops preferred ids from sections that come before the preferred one.
    seenIds.addAll(preferredIds)
    val owners = HashMap<String, HomeSessionFilter>()
    val affectedFilters = LinkedHashSet<HomeSessionFilter>()
    if (preferredFilter != null) {
        for (id in preferredIds) {
            owners[id] = preferredFilter
        }
    }
    var duplicateCount = 0
    val deduped = sections.map { section ->
        val filter = section.filter
        val threads = section.threads
        // The preferred section uses its own set, so it drops only repeats within itself and never
        // ids seen earlier.
        val sectionIds = if (filter == preferredFilter) LinkedHashSet<String>() else null
        val kept = threads.filter { thread ->
            val claimedByPreferred = filter != preferredFilter && thread.id in preferredIds
            val keep = when {
                sectionIds != null -> sectionIds.add(thread.id)
                claimedByPreferred -> false
                else -> seenIds.add(thread.id)
            }
            if (keep) {
                // putIfAbsent keeps the first owner, and preferred owners are already set.
                owners.putIfAbsent(thread.id, filter)
            } else {
                duplicateCount++
                affectedFilters.add(filter)
                // Both the section that drops a thread and the owning section are marked. For
                // example, if ACTION_REQUIRED comes before the preferred IDLE and both hold t1,
                // the count is 1 and the affected filters are ACTION_REQUIRED and IDLE.
                owners[thread.id]?.let { affectedFilters.add(it) }
            }
            keep
        }
        // An unchanged section is returned as the same instance.
        if (kept.size != threads.size) section.copy(threads = kept) else section
    }
    return DedupedSections(deduped, duplicateCount, affectedFilters)
}
