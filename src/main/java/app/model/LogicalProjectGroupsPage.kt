/*
 * Holds one page of logical project groups plus its pagination cursor.
 */
package app.model

data class LogicalProjectGroupsPage(
    val groups: List<LogicalProjectGroup>,
    val hasMore: Boolean,
    val nextOffset: Int,
    val usesDeviceGrouping: Boolean,
)
