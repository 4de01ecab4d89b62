// Kinds of ScreenContent (app/ui/ScreenContent.kt) that no file constructs: R8 merged these composable lambdas (a
// download glyph, an alert, a more/close glyph, a diagram's view tabs, a devices editor dialog and its column, and a
// list-and-index setter) into one class; only kind 1 (OverlayUpdate's permission prompt) and the setter (the voice history's image tap) are built. Moved here line for
// line, out of the build (listed in repeats.txt).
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
            0 ->
                composeBody(p0, p1) {
                    // A true value shows a 22-unit spinner in place of the download glyph.
                    val configuration = state.value as Boolean

                    if (configuration) {
                        CircularProgressIndicator(
                            modifier = d_2.l(Modifier, 22f),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        drawGlyph(IconGlyph.DownloadTrayLine, AgentUiUtils.packIntSize(24), Color.White)
                    }
                }

            2 ->
                composeBody(p0, p1) {
                    // The cast fails unless state holds an AlertModel when casePosition is 2.
                    val material = state.value as AlertModel

                    Box(
                        modifier = d_2.c(Modifier, 1.0F),
                        contentAlignment = Alignment.Center,
                        propagateMinConstraints = false,
                    ) {
                        AlertDialog(
                            material.title,
                            material.message,
                            material.content,
                            material.confirmText,
                            material.onConfirm,
                            material.confirmEnabled,
                            material.dismissText,
                            material.onDismiss,
                            material.isDestructive,
                            material.confirmTestTag,
                            material.dismissTestTag,
                        )
                    }
                }

            3 ->
                composeBody(p0, p1) {
                    val flag = state.value as Boolean

                    // A true flag shows the close glyph, so the button toggles between close and
                    // more.
                    if (flag) {
                        drawGlyph(IconGlyph.CloseLargeLine, AgentUiUtils.packIntSize(24), Color.White)
                    } else {
                        drawGlyph(IconGlyph.MoreFill, AgentUiUtils.packIntSize(24), Color.White)
                    }
                }

            4 ->
                composeBody(p0, p1) {
                    val value = state.value as String

                    // The setter is remembered per state object, so it is rebuilt only when a
                    // different state is passed in.
                    val modifier = remember(state) { StateSetter(state, 28) }

                    MermaidDiagramUi.renderViewTabs(value, modifier)
                }

            5 ->
                composeBody(p0, p1) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // State must hold a ColumnScope composable here, and case 6 shares the
                        // same state, so both read one value.
                        val fill = state.value as @Composable ColumnScope.() -> Unit

                        fill()
                    }
                }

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
