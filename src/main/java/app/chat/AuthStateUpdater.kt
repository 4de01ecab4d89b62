/*
 * Re-runs a stored LogicalProjectGroupsQuery through the view model's cacheAdapter.filterSections.
 * It copies scope, paging, per-group limit and the shuffle flag unchanged, and replaces only
 * usesDeviceGrouping.
 */
package app.chat

import app.model.LogicalProjectGroupsQuery

internal class AuthStateUpdater(
    private val viewModel: ChatViewModel,
    private val targetState: LogicalProjectGroupsQuery,
) {
    /** The form SessionStartCoroutine builds, with the frame's unused continuation slot. */
    constructor(viewModel: ChatViewModel, targetState: LogicalProjectGroupsQuery, @Suppress("UNUSED_PARAMETER") unused: Any?) : this(viewModel, targetState)

    /**
     * For example, a stored query with usesDeviceGrouping false, called with true, is sent with
     * the same offset and limits but with usesDeviceGrouping true.
     */
    suspend operator fun invoke(
        withOpenSession: Boolean,
    ) = viewModel.cacheAdapter.filterSections(
            LogicalProjectGroupsQuery(
                scope = targetState.scope,
                offset = targetState.offset,
                limit = targetState.limit,
                limitPerGroup =
                    targetState.limitPerGroup,
                usesDeviceGrouping = withOpenSession,
                preserveWhenShuffling =
                    targetState.preserveWhenShuffling,
            ),
        )
}
