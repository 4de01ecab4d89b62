/*
 * Holds the paging state of the cloud automation group list; the defaults describe nothing loaded
 * yet, offset 0 and no further pages.
 */
package app.automation

internal data class CloudAutomationGroupState(
    val groups: List<AutomationGroup> = emptyList(),
    val isLoading: Boolean = false,
    val failed: Boolean = false,
    val onlineOnly: Boolean? = null,
    val hasLoaded: Boolean = false,
    val nextOffset: Int = 0,
    val hasMore: Boolean = false,
    val isLoadingMore: Boolean = false,
    val pageFailed: Boolean = false,
)
