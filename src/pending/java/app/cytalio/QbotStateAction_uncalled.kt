// Kinds 2, 3 and the default of QbotStateAction (app/cytalio/QbotStateAction.kt), over chat and automation names that no
// file declares in these forms; moved here line for line, out of the build (session 35, bots).
package app.cytalio

import androidx.compose.runtime.MutableState
import app.automation.AutomationUiState
import app.automation.QbotLoadCallback
import app.diagnostics.AppLogger
import app.chat.ComposerSection
import app.chat.clearIfEquals
import app.chat.updateDestinationState

class QbotStateActionRest(val selected: MutableState<Any?>, val current: MutableState<Any?>, val loading: MutableState<Any?>, val kind: Int) {
    fun invoke(): Any? {
        return when (kind) {
            2 -> {
                updateDestinationState(selected, current, loading, ComposerSection.GitHubSource, ComposerSection.Actions)
                Unit
            }
            3 -> {
                val state = selected
                val isLoading = current
                val clientDate = loading
                val clientToken = "composer_camera_permission_purpose_deny attempt=" + (state.value as Int?)
                // The result of this check is unused; the trace below is always written.
                if (!clientToken.startsWith("technical_event ") && !clientToken.startsWith("technical_telemetry ")) clientToken.startsWith("telemetry stage=debug_upload_blocked ")
                AppLogger.trace("Nimbus.App", clientToken, null)
                state.value = null
                // The pending destination is cleared only if it is still camera.
                clearIfEquals(isLoading, "camera")
                clientDate.value = false
                Unit
            }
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
