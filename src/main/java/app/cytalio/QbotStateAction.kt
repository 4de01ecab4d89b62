/*
 * Runs one of several actions over three captured mutable states, chosen by kind, and each kind
 * gives those states its own meaning. Kind 0 syncs selected to current, kind 1 bundles values into
 * a Triple, kind 2 updates a composer destination, kind 3 logs and clears a camera permission
 * prompt, and any other kind copies a selection and sets loading.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import app.automation.AutomationUiState
import app.automation.QbotLoadCallback
import app.diagnostics.AppLogger
import app.chat.PlusSheetDestination as ComposerSection
import app.chat.AttachmentLifecycle.clearIfEquals
import app.chat.AttachmentStateChecker.updateDestinationState

class QbotStateAction(val selected: MutableState<Any?>, val current: MutableState<Any?>, val loading: MutableState<Any?>, val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        return when (kind) {
            0 -> {
                // Returns true when the two states already match. Otherwise it clears loading,
                // copies current into selected and returns false.
                if (selected.value == current.value) return true
                loading.value = false
                selected.value = current.value
                return false
            }
            1 -> {
                // Here selected must hold a function, and that function is called on every
                // invocation.
                val content = (selected.value as () -> Any?)()
                val stream = current.value as Boolean
                val file = loading.value as Boolean
                return Triple(content, stream, file)
            }
            2 -> {
                updateDestinationState(selected, current, loading, ComposerSection.GitHubSource, ComposerSection.Actions)
                Unit
            }
            3 -> {
                val state = selected
                val isLoading = current
                val clientDate = loading
                val clientToken = "composer_camera_permission_purpose_deny attempt=" + (state.value as Int?)
                if (!clientToken.startsWith("technical_event ") && !clientToken.startsWith("technical_telemetry ")) clientToken.startsWith("telemetry stage=debug_upload_blocked ")
                AppLogger.trace("Nimbus.App", clientToken, null)
                state.value = null
                clearIfEquals(isLoading as MutableState<String?>, "camera")
                clientDate.value = false
                Unit
            }
            else -> {
                val model = QbotLoadCallback
                // The default kind expects an AutomationUiState in selected and copies its
                // selection into current.
                current.value = (selected.value as AutomationUiState).selected
                loading.value = true
                Unit
            }
        }
    }
}
