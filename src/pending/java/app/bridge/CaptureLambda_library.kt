// Kind 4 of CaptureLambda (app/bridge/CaptureLambda.kt), moved here line for line out of the build: a copy of
// compose-ui's hover icon traversal (keeps the first hover icon node whose cursor is in bounds), which reads
// HoverIconModifierNode's private cursorInBoundsOfNode; no served compose-ui makes it readable, and no project
// file constructs this kind.
package app.bridge

import kotlin.jvm.internal.Ref

internal class CaptureLambdaLibraryCopies(val target: Ref.ObjectRef<Any?>) {
    fun invoke(o: Any?, kind: Int): Any? {
        when (kind) {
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
        }
        return null
    }
}
