package app.chat

import app.model.ConversationThread

/**
 * One status section of the home preview: its filter, the threads shown (newest first, cut to the
 * section's limit) and whether more threads than those shown exist.
 */
data class HomePreviewSection(
    val filter: HomeSessionFilter,
    val threads: List<ConversationThread>,
    val hasMore: Boolean,
)

/** The sections `dedupeSections` works on are the preview sections. */
typealias HomeFilterSection = HomePreviewSection

/**
 * The sections after `dedupeSections`: each thread in one section only, how many duplicates were
 * dropped and which sections lost or kept one.
 */
data class DedupedSections(
    val sections: List<HomeFilterSection>,
    val duplicateCount: Int,
    val affectedFilters: Set<HomeSessionFilter>,
)
