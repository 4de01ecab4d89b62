package core

import androidx.compose.runtime.MutableState

/** The dual-pane layout's saved list pane width in dp (written from its calls). */
class LayoutPreferences(val savedPaneSize: MutableState<Int>) {
    fun savePaneSize(dp: Int) {
        savedPaneSize.value = dp
    }
}

/** What the detail pane shows about its session's load (written from its calls). */
class UiStatus(val loading: Boolean = false)
