/*
 * A single-argument callback whose branch is chosen by `kind`; every branch casts its argument and
 * stores it into the shared `target` reference so the caller can read it once the traversal or
 * callback returns. Kind 0 records a focus target and returns true. Kinds 1 and 2 record a
 * `Placeable`. Kind 3 records an attached traversable node. Any other kind gathers prefetch states
 * into one list and skips each matched node's subtree. `target` is owned by the caller and is
 * written on every matching call, so for kinds 0 to 3 the last value written is what remains.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
@file:OptIn(androidx.compose.foundation.ExperimentalFoundationApi::class)

package app.bridge

import androidx.compose.foundation.lazy.layout.LazyLayoutPrefetchState
import androidx.compose.foundation.lazy.layout.TraversablePrefetchStateNode
import androidx.compose.ui.focus.FocusTargetModifierNode
import androidx.compose.ui.node.TraversableNode
import androidx.compose.ui.node.TraversableNode.Companion.TraverseDescendantsAction
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.Modifier

class CaptureLambda(
    @JvmField val target: Ref.ObjectRef<Any?>,
    @JvmField val kind: Int,
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(o: Any?): Any? {
        when (kind) {
            0 -> {
                val selected = o as FocusTargetModifierNode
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
                val item = o as TraversableNode
                // An attached node is stored and ends the walk by returning false; a detached node
                // is passed over by returning true without touching `target`.
                return if ((item as Modifier.Node).node.isAttached) {
                    target.element = item
                    false
                } else {
                    true
                }
            }

            else -> {
                val item = o as TraversableNode
                val pending = (item as TraversablePrefetchStateNode).prefetchState
                val existing = target.element as MutableList<LazyLayoutPrefetchState>?
                val merged = if (existing != null) existing.apply { add(pending) } else mutableListOf(pending)
                target.element = merged
                return TraverseDescendantsAction.SkipSubtreeAndContinueTraversal
            }
        }
    }
}
