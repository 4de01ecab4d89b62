/*
 * One page of cloud automation groups plus the next offset and whether more remain.
 */
package app.automation

internal data class CloudAutomationHomePage(
    val groups: List<AutomationGroup>,
    val nextOffset: Int,
    val hasMore: Boolean,
)
