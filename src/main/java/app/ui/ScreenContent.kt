package app.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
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
import app.chat.StateSetter
import app.sellerel.AgentUiUtils
import androidx.compose.ui.graphics.Color

/**
 * Each casePosition selects one composable body that reads its own payload type from state, so the
 * value stored in state must match the case that reads it.
 */
class ScreenContent(
    val state: MutableState<Any?>,
    val casePosition: Int,
) : (Any?, Any?) -> Unit {
    /**
     * p0 and p1 are the Composer and the changed flags for cases 0 to 6, but a List and an index
     * for any other casePosition.
     */
    override fun invoke(
        p0: Any?,
        p1: Any?,
    ) {
        when (casePosition) {
            1 ->
                composeBody(p0, p1) {
                    // The cast fails unless state holds a PermissionPurposeModel when casePosition
                    // is 1.
                    val bounds = state.value as PermissionPurposeModel

                    Box(
                        modifier = Modifier.fillMaxSize(1.0F),
                        contentAlignment = Alignment.Center,
                        propagateMinConstraints = false,
                    ) {
                        // Deny and allow callbacks pass straight through, so this box adds only
                        // centering and full-size fill.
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
                // This branch is not composable: it stores the list and index as a Pair, replacing
                // whatever payload state held.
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
