// Copies of Compose's internals that R8 merged into DispatchingFunctionReference; Compose's own classes do this work,
// and no project file constructs these ids. Out of the build (listed in repeats.txt). 0: AndroidComposeView's focus
// request from a hint and bounds; 13: foundation's focusable node reacting to a focus change (pinning, bring-into-view,
// focus interactions).
package app.bridge

import app.chat.BoundsObserver
import app.chat.ChatViewModel
import app.chat.FocusRevealJob
import app.focus.FocusHint
import app.focus.FocusStatus
import app.geometry.HintBounds
import app.interaction.FocusGained
import app.interaction.FocusLost
import app.layout.PinHandle
import app.node.NodeObservation
import kotlin.jvm.internal.Ref

internal class DispatchingFunctionReferenceLibraryCopies(val receiver: Any?, @JvmField val dispatchId: Int) : Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? = when (dispatchId) {
        0 -> LayoutHost.requestFocusFor(receiver as LayoutHost, p1 as FocusHint, p2 as HintBounds)
        13 -> {
            val previous = p1 as FocusStatus
            val current = p2 as FocusStatus
            val node = receiver as ChatViewModel
            if (node.isAttached) {
                val focused = current.hasFocus()
                // Nothing happens unless the focus state actually flips; repeated updates with the
                // same focus are ignored.
                if (focused != previous.hasFocus()) {
                    node.onFocusChange?.invoke(focused)
                    if (focused) {
                        node.launchScope().launch(block = FocusRevealJob(node, null) as suspend CoroutineScope.() -> Unit)
                        val pinned = Ref.ObjectRef<PinHandle?>()
                        NodeObservation.observeReads(node, CapturingLambda(pinned, 27, node))
                        val handle = pinned.element
                        // The pin handle is captured while reads are observed, so it is pinned
                        // here and released when focus is lost.
                        handle?.pin()
                        node.pinHandle = handle
                        val bounds = node.focusedBounds
                        if (bounds != null && bounds.node().isAttached) {
                            val observer: BoundsObserver? = node.boundsObserver()
                            observer?.onBoundsChanged(node.focusedBounds)
                        }
                    } else {
                        node.pinHandle?.release()
                        node.pinHandle = null
                        node.boundsObserver()?.onBoundsChanged(null)
                    }
                    // Observers are invalidated whether focus was gained or lost.
                    NodeObservation.invalidate(node)
                    val interactions = node.interactions
                    if (interactions != null) {
                        // Close any open focus interaction before a new one is emitted.
                        val open = node.focusedInteraction
                        if (open != null) {
                            node.emitInteraction(interactions, FocusLost(open))
                            node.focusedInteraction = null
                        }
                        if (focused) {
                            val gained = FocusGained()
                            node.emitInteraction(interactions, gained)
                            node.focusedInteraction = gained
                        }
                    }
                }
            }
            Unit
        }
        else -> Unit
    }
}
