// Copies of Compose's internals that R8 merged into CleanupTask; Compose's own classes do this work, and no project
// file constructs these kinds. Out of the build (listed in repeats.txt). 0: compose-runtime's onDispose result; 1:
// foundation's text selection manager hiding its toolbar; 3 and 4: compose-ui's DialogWrapper and PopupLayout disposal
// (private to compose-ui).
package app.bridge


internal class CleanupTaskLibraryCopies(val kind: Int, val target: Any?) : DisposableEffectResult {
    override fun dispose() {
        when (kind) {
            0 -> (target as Cursor2).onDispose.invoke()
            1 -> {
                val loader = target as G0.t0_2
                loader.k()
                // The flag is cleared after k() so observers see the loader idle only once it has
                // stopped.
                loader.i.value = false
            }
            3 -> {
                val dialog = target as a2.t_2
                dialog.dismiss()
                dialog.g.c()
            }
            4 -> {
                val overlay = target as a2.x_2
                overlay.c()
                // The overlay's lifecycle link is detached before the view is removed from the
                // window manager.
                androidx.lifecycle.Z_2.l(overlay, null)
                overlay.n.removeViewImmediate(overlay)
            }
        }
    }
}
