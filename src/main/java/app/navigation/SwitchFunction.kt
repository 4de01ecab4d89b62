@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.DeviceScreens

/**
 * A single two-argument function whose behaviour is picked by opcode. Each case casts p1 and p2 to
 * the types it expects, so a mismatched opcode and arguments throws ClassCastException.
 */
@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
class SwitchFunction : (Any?, Any?) -> Any? {
    val opcode: Int
    val scheduleId: String

    /**
     * flags is not stored.
     */
    constructor(scheduleId: String, flags: Int, opcode: Int) {
        this.opcode = opcode
        this.scheduleId = scheduleId
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer cases re-run their content with updated changed flags
        return when (opcode) {
            // Composable cases ignore the incoming changed value and pass updateChangedFlags(1),
            // which forces the first parameter to be treated as changed on the restarted call.
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                restart(composer, updateChangedFlags(1)) { DeviceScreens.TaskDetailsCard(scheduleId) }
            }
        }
    }
}
