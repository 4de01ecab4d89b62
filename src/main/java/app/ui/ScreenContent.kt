/*
 * Acts as a two-argument function whose behaviour casePosition selects. Positions 0 to 5 treat the
 * arguments as a Composer and a changed flag, and compose a body that reads state.value. Depending
 * on the position, that body draws a spinner or icon, a centred alert or permission prompt,
 * diagram view tabs, or stored column content. Any other position treats the arguments as a list
 * and an index and stores them as a pair in state.
 */
package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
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

class ScreenContent(
    val state: MutableState<Any?>,
    val casePosition: Int,
) : (Any?, Any?) -> Unit {
    override fun invoke(
        p0: Any?,
        p1: Any?,
    ) {
        when (casePosition) {
            // Each composing case hands its body to composeBody, which calls it with p0 cast to
            // Composer and p1 converted to Int, so p1 must be a Number.
            0 ->
                composeBody(p0, p1) {
                    // state must hold a Boolean here. True shows a 22 dp white spinner in place of
                    // the download icon.
                    val configuration = state.value as Boolean

                    if (configuration) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(22.dp),
                            color = Color.White,
                            strokeWidth = 2.dp,
                        )
                    } else {
                        drawGlyph(IconGlyph.DownloadTrayLine, AgentUiUtils.packIntSize(24), Color.White)
                    }
                }

            2 ->
                composeBody(p0, p1) {
                    val material = state.value as AlertModel

                    Box(
                        modifier = Modifier.fillMaxSize(1.0F),
                        contentAlignment = Alignment.Center,
                        propagateMinConstraints = false,
                    ) {
                        // The arguments are positional, so they must follow AlertDialog's
                        // parameter order.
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

                    // True shows the close glyph and false the more glyph, both white at size 24.
                    if (flag) {
                        drawGlyph(IconGlyph.CloseLargeLine, AgentUiUtils.packIntSize(24), Color.White)
                    } else {
                        drawGlyph(IconGlyph.MoreFill, AgentUiUtils.packIntSize(24), Color.White)
                    }
                }

            4 ->
                composeBody(p0, p1) {
                    val value = state.value as String

                    // remember keyed on state keeps one StateSetter, built with 28 as its second
                    // argument, across recompositions, so renderViewTabs receives the same
                    // callback object each time.
                    val modifier = remember(state) { StateSetter(state, 28) }

                    MermaidDiagramUi.renderViewTabs(value, modifier as (String) -> Unit)
                }

            5 ->
                composeBody(p0, p1) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start,
                    ) {
                        // state must hold a ColumnScope content lambda. It runs inside the column,
                        // so its children stack from the top start.
                        val fill = state.value as @Composable ColumnScope.() -> Unit

                        fill()
                    }
                }

            1 ->
                composeBody(p0, p1) {
                    // state must hold a PermissionPurposeModel. Its texts and its deny and allow
                    // callbacks feed a permission prompt centred in a full-size box.
                    val bounds = state.value as PermissionPurposeModel

                    Box(
                        modifier = Modifier.fillMaxSize(1.0F),
                        contentAlignment = Alignment.Center,
                        propagateMinConstraints = false,
                    ) {
                        PermissionOptions(
                            bounds.title,
                            bounds.message,
                            bounds.denyText,
                            bounds.allowText,
                            bounds.onDeny,
                            bounds.onAllow,
                        )
                    }
                }

            else -> {
                // For unlisted positions, p0 must be a List and p1 a Number. For example,
                // (listOf(a, b), 1) sets state to Pair([a, b], 1), replacing the old value so that
                // readers of state see the change.
                val models = p0 as List<*>
                val index = (p1 as Number).toInt()
                state.value = Pair(models, index)
            }
        }
    }
}

/**
 * 以调用方传入的 composer 与 changed 标志执行 [body]。
 */
@Suppress("UNCHECKED_CAST")
private fun composeBody(
    composer: Any?,
    changed: Any?,
    body: @Composable () -> Unit,
) {
    (body as (Composer, Int) -> Unit)(composer as Composer, (changed as Number).toInt())
}
