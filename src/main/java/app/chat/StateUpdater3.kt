/*
 * Acts as one callback whose kind, fixed at construction, picks what is stored into a shared
 * MutableState. Most kinds cast the argument and write it, or a value derived from it, into the
 * state. Kind 19 instead reads the state as a view model and forwards the argument to it. Every
 * call returns Unit, and an argument of the wrong type throws ClassCastException.
 */
package app.chat

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.layout.LayoutCoordinates
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntRect
import androidx.compose.ui.unit.IntSize
import app.chat.ui.ArtifactViewerItem
import app.automation.AutomationPlan
import app.automation.CloudAutomationRenameTarget
import app.settings.DedicatedResourcePackageUiModel
import app.voice4.MicPermissionState
import app.voice.VoicePanelState
import java.time.ZoneId
import kotlin.math.roundToInt

internal class StateUpdater3(
    private val state: MutableState<Any?>,
    private val kind: Int,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> state.value = p1 as ArtifactViewerItem?
            1 -> { val v = p1 as TextFieldValue; state.value = v.selection }
            // Bounds are measured against the root and clipped by ancestors. Each edge is then
            // rounded to the nearest pixel with ties going up, so 10.5 becomes 11 and 10.4 becomes
            // 10.
            2 -> { val coordinates = p1 as LayoutCoordinates; val bounds = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true); state.value = IntRect(bounds.left.roundToInt(), bounds.top.roundToInt(), bounds.right.roundToInt(), bounds.bottom.roundToInt()) }
            3 -> state.value = p1 as Dp
            4 -> state.value = p1 as String
            5 -> state.value = p1 as CloudAutomationRenameTarget
            6 -> state.value = p1 as ChatItem
            7 -> state.value = p1 as ChatItem
            8 -> state.value = p1 as ChatItem
            // Stores the focus flag rather than the FocusState object.
            9 -> { val focus = p1 as FocusState; state.value = focus.isFocused }
            10 -> state.value = p1 as Set<*>
            11 -> state.value = p1 as String?
            12 -> { val coordinates = p1 as LayoutCoordinates; val bounds = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true); state.value = IntRect(bounds.left.roundToInt(), bounds.top.roundToInt(), bounds.right.roundToInt(), bounds.bottom.roundToInt()) }
            13 -> { val coordinates = p1 as LayoutCoordinates; val bounds = coordinates.findRootCoordinates().localBoundingBoxOf(coordinates, true); state.value = IntRect(bounds.left.roundToInt(), bounds.top.roundToInt(), bounds.right.roundToInt(), bounds.bottom.roundToInt()) }
            14 -> {
                var plan = p1 as AutomationPlan
                // A changed rule with a blank time zone takes the device's default zone id, while
                // a non-blank zone is kept as it is.
                if (plan.ruleChanged && plan.timeZone.isBlank()) {
                    plan = plan.copy(timeZone = ZoneId.systemDefault().id)
                }
                state.value = plan
            }
            15 -> state.value = p1 as IntSize
            16 -> state.value = p1 as LayoutCoordinates
            17 -> state.value = p1 as MicPermissionState
            18 -> { val v = p1 as TextFieldValue; state.value = v.selection }
            19 -> {
                val delta = p1 as Int
                // Here the state is only read, and a null view model skips the report.
                val vm = state.value as ConversationViewModel?
                vm?.reportVoiceDictation(delta)
            }
            20 -> state.value = p1 as VoicePanelState
            21 -> state.value = p1 as DedicatedResourcePackageUiModel
            else -> {
                val coordinates = p1 as LayoutCoordinates
                // Sets true once the node has nonzero width and height. Nothing here resets it to
                // false.
                if (coordinates.size.width > 0 && coordinates.size.height > 0) {
                    state.value = true
                }
            }
        }
        return Unit
    }
}
