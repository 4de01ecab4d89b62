/*
 * Describes a paged request for logical project groups, with a per-group limit and option flags.
 */
package app.model

data class LogicalProjectGroupsQuery(
    val scope: SessionScope,
    val offset: Int,
    val limit: Int,
    val limitPerGroup: Int = 10,
    val onlineOnly: Boolean = false,
    val usesDeviceGrouping: Boolean = true,
    val preserveWhenShuffling: Boolean = false,
)
