// Kinds of ScreenContent (app/ui/ScreenContent.kt) that no file constructs: R8 merged these composable lambdas (a
// download glyph, an alert, a more/close glyph, a diagram's view tabs, a devices editor dialog and its column, and a
// list-and-index setter) into one class; only kind 1 (OverlayUpdate's permission prompt) and the setter (the voice history's image tap) are built. Moved here line for
// line, out of the build (listed in repeats.txt).
// Kinds 0, 2 (over a written app.dialog.AlertDialog), 3, 4 and 5 went back; 6 (the devices editor dialog)
// waits on dialogSurfaceColor and the insets calls r0.c_2.k / a1.a_2.a / r0.y0_2(3, 3).
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.a_2
import androidx.compose.foundation.layout.d_2
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import app.chat.MermaidDiagramUi
import app.chat.StateSetter
import app.dialog.AlertDialog
import app.sellerel.AgentUiUtils
import androidx.compose.ui.graphics.Color

class ScreenContentUncalled(val state: MutableState<Any?>, val casePosition: Int) {
    fun invoke(p0: Any?, p1: Any?) {
        when (casePosition) {
            6 ->
                composeBody(p0, p1) {
                    Box(
                        modifier =
                            a_2.m(
                                r0.c_2.k(
                                    a1.a_2.a(d_2.c(Modifier, 1.0F), r0.y0_2(3, 3)),
                                ),
                                24F,
                            ),
                        contentAlignment = Alignment.Center,
                        propagateMinConstraints = false,
                    ) {
                        // Width is capped at 460 and height at 680, then scaled to 0.85 of the
                        // available height.
                        Surface(
                            modifier =
                                d_2.b(
                                    d_2.i(
                                        d_2.e(d_2.r(Modifier, 0.0F, 460f, 1), 1.0F),
                                        0.0F,
                                        680f,
                                        1,
                                    ),
                                    0.85F,
                                ).testTag("devices.editor"),
                            shape = RoundedCornerShape(24.dp),
                            color = dialogSurfaceColor(),
                            shadowElevation = 8.dp,
                            // 内容为 case 5 的实例，本类各 case 即编译后的 composable lambda
                            content = ScreenContent(state, 5) as @Composable () -> Unit,
                        )
                    }
                }

        }
    }
}
