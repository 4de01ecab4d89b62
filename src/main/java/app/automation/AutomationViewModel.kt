package app.automation

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.compose.runtime.snapshots.SnapshotStateMap

/**
 * Holds list loading state for one entry; initialized and currentKey let callers skip repeated
 * setup.
 */
class AutomationViewModel(val entry: AutomationDependencies) : ViewModel() {
    var currentKey: String? = null
    var initialized: Boolean = false
    val items = SnapshotStateMap<String, Boolean>()
    var text: String = ""
    /** The search query typed while the screen was paused; a resume drops it. */
    var query: String? = null
    /**
     * Compose state, so screens recompose when loading changes.
     */
    var loading by mutableStateOf(false)

    // CollectAutomationsSuspend hands each value of its flow here
    // before passing it downstream; a value arriving ends the loading (a guess from the name).
    fun handleMessage(message: Any?) {
        loading = false
    }

    /** Marks the conversation's automation tail as shown active or not. */
    internal fun setActive(tail: app.chat.ConversationAutomationTail, active: Boolean) {
        items[tail.key] = active
    }
}
