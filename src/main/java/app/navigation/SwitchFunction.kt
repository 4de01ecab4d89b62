/*
 * Runs one of two actions chosen by opcode. Opcode 3 takes a QbotSchedulePage and returns a copy
 * without the items whose id equals scheduleId. Any other opcode reads the arguments as a Composer
 * and changed flags and passes TaskDetailsCard for scheduleId to restart.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.navigation

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.chat.DeviceScreens
import app.cytalio.FilterMode
import com.alnevio.mobile.features.qbot.QbotSchedulePage

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
class SwitchFunction : (Any?, Any?) -> Any? {
    val opcode: Int
    val scheduleId: String

    constructor(scheduleId: String, flags: Int, opcode: Int) {
        this.opcode = opcode
        this.scheduleId = scheduleId
    }

    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Composer cases re-run their content with updated changed flags
        return when (opcode) {
            3 -> {
                val filter = p1 as FilterMode
                val page = p2 as QbotSchedulePage
                // For example, items with ids a, b and c and a scheduleId of b give a copy holding
                // a and c, and the page passed in stays as it was.
                page.copy(
                    items = page.items.filter { it.id != scheduleId },
                )
            }
            else -> {
                val composer = p1 as Composer
                val changed = p2 as Int
                restart(composer, updateChangedFlags(1)) { DeviceScreens.TaskDetailsCard(scheduleId) }
            }
        }
    }
}
