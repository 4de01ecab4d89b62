package app.cytalio

import kotlinx.coroutines.CoroutineScope
import app.ui.qbot.isDuplicateErrorItem
import com.alnevio.mobile.features.qbot.QbotItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class QbotBillingCoordinator(
    private val options: CoroutineScope,
    private val idMapper: QbotCallbackHandler,
    private val fallbackMapper: QbotCallbackHandler
) {
    internal var enabled = false
    var activeRequest: Marker? = null
    val entries = LinkedHashMap<String, QbotItemState>()
    private val stateFlow = MutableStateFlow<Map<String, QbotLinkedSessionStatus>>(emptyMap())
    val readOnlyState = stateFlow.asStateFlow()

    fun clear() {
        activeRequest = null
        enabled = false
        // Jobs are cancelled before the map is emptied, so no entry's work outlives the clear.
        entries.values.forEach { it.job?.cancel(null) }
        entries.clear()
        publish()
    }

    fun publish() {
        stateFlow.value = entries.mapValues { it.value.status }
    }

    /** The published states again (ActionStep, after it replaced an item's status). */
    fun refresh() = publish()

    /** Opens an action's link (ActionStep): the handler answers whether the link opened (QbotCallbackHandler kind 2). */
    @JvmField
    val urlHandler: QbotCallbackHandler = fallbackMapper

    fun setEnabled(enabledValue: Boolean) {
        enabled = enabledValue
        if (!enabledValue) {
            // Pending entries are dropped and their jobs cancelled while disabled.
            entries.entries.filter { it.value.status.pending }.forEach { entry ->
                entry.value.job?.cancel(null)
                entries.remove(entry.key)
            }
            publish()
        }
    }

    companion object {
        /**
         * An entry is current only while enabled, for this exact request object, while the map
         * still holds this exact entry instance, and when the mapped item is judged a
         * duplicate-error item.
         */
        fun isCurrentEntry(coordinator: QbotBillingCoordinator, request: Marker, entry: QbotItemState): Boolean {
            return coordinator.enabled &&
                coordinator.activeRequest === request &&
                coordinator.entries[entry.item.itemId] === entry &&
                isDuplicateErrorItem(entry.item, coordinator.idMapper.invoke(entry.item.itemId) as QbotItem?)
        }

        /** Whether an item's action may start (ActionStep): its entry is still the current one. */
        @JvmStatic
        fun beginAction(coordinator: QbotBillingCoordinator, request: Marker, entry: QbotItemState): Boolean =
            isCurrentEntry(coordinator, request, entry)
    }
}
