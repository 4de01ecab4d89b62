// Cases of the ActionDispatch bag (app/chat/ActionDispatch.kt) that no file constructs and whose types no file
// declares (R8 merged these list keys of the transcript rows, devices and reading position); moved here line for
// line, out of the build (listed in repeats.txt). The composable restart cases and case 20 (the home voice
// recording controller's capture factory) stay. chatK, session 51: cases 15 (RenderRowKey) and 28 (the reading
// position, VmTranscriptReadingPosition by names.tsv) went back into the class; 21 waits for app.devices.DeviceInfo.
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
                // Uses the environment id as the key for a device.
                21 -> (second as DeviceInfo).environmentID

                else -> Unit
            }
    }
}
