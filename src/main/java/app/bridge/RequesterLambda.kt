/*
 * A callback that asks each focus target node it receives to move focus in the stored direction
 * and returns the result of that request.
 */
package app.bridge

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusTargetModifierNode
import kotlin.jvm.internal.Lambda

class RequesterLambda(
    val requester: FocusDirection,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        return (o as FocusTargetModifierNode).requestFocus(requester)
    }
}
