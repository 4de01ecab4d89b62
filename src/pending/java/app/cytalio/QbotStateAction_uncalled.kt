// The default of QbotStateAction (app/cytalio/QbotStateAction.kt), over app.automation.QbotLoadCallback, which no file
// declares; moved here line for line, out of the build (session 35, bots); kinds 2 and 3 are back (bots, session 50).
package app.cytalio

import androidx.compose.runtime.MutableState
import app.automation.AutomationUiState
import app.automation.QbotLoadCallback

class QbotStateActionRest(val selected: MutableState<Any?>, val current: MutableState<Any?>, val loading: MutableState<Any?>, val kind: Int) {
    fun invoke(): Any? {
        return when (kind) {
            else -> {
                // Copies the automation selection into current and marks loading.
                val model = QbotLoadCallback
                current.value = (selected.value as AutomationUiState).selected
                loading.value = true
                Unit
            }
        }
    }
}
