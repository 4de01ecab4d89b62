/*
 * Collects the flow that the api observes for the item's scope into a StateCollector6 built from
 * the api, the item, the events list and mode 5.
 */
package app.chat

import app.account.SecondaryApi
import app.model.VmHistoryItem
import app.model.VmTimelineItem

internal suspend fun collectFlow(
    api: SecondaryApi,
    item: VmTimelineItem,
    events: List<VmHistoryItem?>
) {
    api.observe(item.scope).collect(StateCollector6(api, item, events, 5))
}
