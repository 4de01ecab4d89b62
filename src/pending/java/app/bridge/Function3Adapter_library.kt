// Kind 0 of Function3Adapter (app/bridge/Function3Adapter.kt), moved here line for line out of the build: compose-ui's
// own drag start (AndroidComposeView's startDrag: a drag shadow from the view's density and font scale), over the
// library's internal DragAndDropModifierNode machinery; no served compose-ui makes it callable, and no project file
// constructs this kind.
package app.bridge

import android.view.View
import app.dragdrop.DragShadowPainter
import app.functions.UnaryFunction
import app.geometry.PackedSize
import app.units.ScreenDensity

internal class Function3AdapterLibraryCopies(val receiver: Any?, @JvmField val opIndex: Int) {
    fun invoke(p0: Any?, p1: Any?, p2: Any?): Any? = when (opIndex) {
        // Builds a drag shadow from the host's density and font scale, then starts the drag with a
        // null second argument.
        0 -> {
            // The first argument can only ever be null.
            p0 as Nothing?
            val size = (p1 as PackedSize).packedValue
            // A null drawShadow is passed through to DragShadowPainter unchanged.
            val drawShadow = p2 as UnaryFunction?
            val host: View = receiver as LayoutHost
            val resources = host.context.resources
            val density = resources.displayMetrics.density
            val fontScale = resources.configuration.fontScale
            val screenDensity = ScreenDensity(density, fontScale)
            val shadowPainter = DragShadowPainter(screenDensity, size, drawShadow)
            DragStarter.instance.startDrag(host, null, shadowPainter)
        }

        else -> null
    }
}
