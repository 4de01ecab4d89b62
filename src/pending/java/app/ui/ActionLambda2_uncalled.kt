// Cases of ActionLambda2 (app/ui/ActionLambda2.kt) that no file constructs (R8 merged these actions of the window,
// system bar and settings code); moved here line for line, out of the build (listed in repeats.txt). Cases 1
// (AppVisibilityMonitor), 3 (FieldUpdateHandler) and the default stay.
// The default (the chat sheet toggle; no file builds an ActionLambda2 over a ChatSheetController) moved here
// as well, in place of this class's "else -> Unit"; ActionLambda2's default now throws.
// Kind 5 went back (it compiles).
// Kind 0 went back (ResourceLoader is app.theme.SystemBarsStyle, names.tsv row 1666, as an import alias).
package app.ui

import androidx.compose.runtime.State
import androidx.compose.ui.unit.Dp
import app.cytalio.QbotSettingsController
import app.cytalio.QbotSyncController
import app.chat.ChatSheetController

class ActionLambda2Uncalled(
    val captured: Any?,
    val flag: Boolean,
    val caseIndex: Int,
) : () -> Any? {
    override fun invoke(): Any? {
        return when (caseIndex) {
            2 -> {
                val vm = captured as QbotSyncController
                // Paused is the opposite of flag; a resume replays the last value so nothing sent
                // while paused is lost.
                val flagInner = !flag
                if (vm.isPaused != flagInner) {
                    vm.isPaused = flagInner
                    if (flag) {
                        vm.apply(vm.lastValue)
                    }
                }
                Unit
            }
            4 -> {
                val controller = captured as QbotSettingsController
                val s0 = controller.state.value
                // Any decision marks the setting confirmed and clears a prior error, whether
                // allowed or not.
                val s1 = s0.copy(confirmed = true, allowed = flag, errorMessage = null)
                controller.mutableState.value = s1
                controller.onChanged.invoke()
                Unit
            }
            else -> {
                val sheet = captured as ChatSheetController
                // Flag opens the sheet; otherwise an open sheet closes, and a closed one is
                // dismissed.
                if (flag) {
                    sheet.open()
                } else if (sheet.isOpen()) {
                    sheet.close()
                } else {
                    sheet.dismiss(false)
                }
                Unit
            }
        }
    }
}
