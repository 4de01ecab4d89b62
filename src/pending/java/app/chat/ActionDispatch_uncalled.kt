// Cases of the ActionDispatch bag (app/chat/ActionDispatch.kt) that no file constructs and whose types no file
// declares (R8 merged these list keys of the transcript rows, devices and reading position); moved here line for
// line, out of the build (listed in repeats.txt). The composable restart cases and case 20 (the home voice
// recording controller's capture factory) stay.
package app.chat

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import app.ui.Divider
import androidx.compose.runtime.updateChangedFlags
import app.devices.DeviceInfo
import app.model.VmTimelineItem
import kotlinx.coroutines.CoroutineScope

internal class ActionDispatchUncalled(
    val _case: Int,
) : (Any?, Any?) -> Any? {
    override fun invoke(first: Any?, second: Any?): Any? {
            return when(_case){
                15 -> (second as RenderRowKey).renderKey()

                // Uses the environment id as the key for a device.
                21 -> (second as DeviceInfo).environmentID

                28 -> {
                    // A null position yields an empty list. Otherwise a missing revision becomes
                    // -1L so the list always has four entries.
                    val position = second as TranscriptReadingPosition?
                    val list = if (position != null) {
                        listOf(position.itemKey, position.renderKey, position.revision ?: -1L, position.offset)
                    } else {
                        null
                    }
                    list ?: emptyList()
                }

                else -> Unit
            }
    }
}
