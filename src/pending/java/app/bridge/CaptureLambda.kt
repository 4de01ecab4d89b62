package app.bridge

import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.Modifier

/**
 * One function object serves several capture behaviours; kind picks the branch and target receives
 * whatever the branch keeps.
 */
class CaptureLambda(
    @JvmField val target: Ref.ObjectRef<Any?>,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val selected = o as f1.x_2
                target.element = selected
                return true
            }

            1 -> {
                val event = o as Placeable
                target.element = event
                return Unit
            }

            2 -> {
                val event = o as Placeable
                target.element = event
                return Unit
            }

            3 -> {
                val item = o as z1.A0_2
                // Stores the item and returns false when its a_5.n flag is set; otherwise returns
                // true without touching target.
                return if ((item as Modifier.Node).a_5.n) {
                    target.element = item
                    false
                } else {
                    true
                }
            }

            4 -> {
                val input = o as t1.d_2
                val selected = target.element
                // Only the first input whose q flag is true is kept; later matches leave target
                // unchanged.
                if (selected == null && input.q) {
                    target.element = input
                }
                return true
            }

            else -> {
                val item = o as z1.A0_2
                val pending = (item as u0.k0_2).o
                // Appends to the list from earlier calls, so results build up in visit order
                // across one traversal.
                val existing = target.element as MutableList<u0.Q_2>?
                val merged = if (existing != null) existing.apply { add(pending) } else mutableListOf(pending)
                target.element = merged
                // Tells the traversal not to descend below this item but to keep visiting its
                // siblings.
                return z1.z0_2.SkipSubtreeAndContinueTraversal
            }
        }
    }
}
