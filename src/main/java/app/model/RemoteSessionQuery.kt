package app.model

/**
 * Query for remote sessions. Defaults give the first page of 20, not archived, with no status or
 * project filter.
 */
data class RemoteSessionQuery(
    val scope: SessionScope,
    val sort: SessionSort,
    val archivedOnly: Boolean = false,
    val offset: Int = 0,
    val limit: Int = 20,
    val statuses: List<String> = emptyList(),
    val projectNames: List<String> = emptyList(),
    val nonCloudOnly: Boolean = false,
    val logicalProjectKey: String? = null,
    val pinned: Boolean? = null,
    val pinnedOrder: PinnedOrder = PinnedOrder.ASC,
    val includesVoice: Boolean = false,
    val onlineOnly: Boolean = false,
    val logicalProjectUsesDeviceGrouping: Boolean? = null,
    // The flags InitialLoadJob and QueueEnabledUpdater read and set (guess: off unless set)
    val queueUnavailable: Boolean = false,
    val queueMessageEnabled: Boolean = false,
    val openSelectedSessions: Boolean? = null,
) {
    /**
     * The query in the positional order the callers pass (PinnedTaskSync, the project sections'
     * pagination): paging first, absent filters as null, then the pin, online and archived flags.
     */
    constructor(
        scope: SessionScope, sort: SessionSort, offset: Int, limit: Int, statuses: List<String>?, projectNames: List<String>?,
        nonCloudOnly: Boolean, logicalProjectKey: String?, pinned: Boolean?, onlineOnly: Boolean, archivedOnly: Boolean,
        logicalProjectUsesDeviceGrouping: Boolean?,
    ) : this(scope, sort, archivedOnly, offset, limit, statuses.orEmpty(), projectNames.orEmpty(), nonCloudOnly,
        logicalProjectKey, pinned, onlineOnly = onlineOnly, logicalProjectUsesDeviceGrouping = logicalProjectUsesDeviceGrouping)
}
