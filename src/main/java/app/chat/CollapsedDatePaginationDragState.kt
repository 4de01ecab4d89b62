/*
 * Holds one drag's inputs for paging: sort, vertical and horizontal distances in dp, and end,
 * loading and trigger flags.
 */
package app.chat

import app.model.SessionSort

data class CollapsedDatePaginationDragState(
    val sort: SessionSort,
    val verticalDragDistanceDp: Float,
    val horizontalDragDistanceDp: Float,
    val isEndVisible: Boolean,
    val hasMore: Boolean,
    val isLoadingNext: Boolean,
    val hasCollapsedDateSection: Boolean,
    val alreadyTriggered: Boolean,
)
