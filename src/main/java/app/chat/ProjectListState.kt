/*
 * Holds one immutable snapshot of a paged project list for a session scope: its sections, the
 * paging position, loading and error flags, the mode and whether rows group by device.
 */
package app.chat

import app.model.SessionScope

data class ProjectListState(
    val scope: SessionScope,
    val sections: List<Any> = emptyList(),
    val hasMoreProjects: Boolean = false,
    val nextProjectOffset: Int = 0,
    val isInitialLoading: Boolean = false,
    val isLoadingMoreProjects: Boolean = false,
    val error: ThreadPanelState? = null,
    val hasLoadedInitial: Boolean = false,
    val cacheProbePending: Boolean = false,
    val hasPartialFailure: Boolean = false,
    val mode: ModelMode2? = null,
    val usesDeviceGrouping: Boolean = true,
) {
    // The project groups as a hydration looks a thread up in them (runThreadHydrationJob)
    internal val threads: List<ProjectSectionState> get() = sections.filterIsInstance<ProjectSectionState>()
}
