// The native web host's window-insets listener and a state-held callback that R8 merged into CallbackAdapter
// (app/camera/tasks/CallbackAdapter.kt); no file constructs CallbackAdapter with them, and their host types
// (C8.G3_2, C8.P0_2) no file declares. Moved here line for line, out of the build (listed in repeats.txt).
package app.camera.tasks

import C8.F3_2
import C8.G3_2
import C8.P0_2
import C8.U0_2
import android.view.View
import kotlin.math.max
import kotlin.jvm.functions.Function1
import androidx.compose.runtime.MutableState
import androidx.core.view.WindowInsetsCompat

internal class CallbackAdapterUncalled(@JvmField val kind: Int, @JvmField val host: Any?) {

    override fun d(view: View?, u0Value: WindowInsetsCompat): WindowInsetsCompat {
        when (kind) {
            2 -> {
                val config = host as P0_2
                val initialPadding = U0_2.d(view!!, u0Value)
                // Insets are consumed before padding is applied; the original insets are still
                // returned.
                u0Value.a.g(1)
                view.setPadding(
                    config.a + initialPadding.a,
                    config.b,
                    config.c + initialPadding.b,
                    config.d,
                )
                return u0Value
            }

            else -> {
                val webEngine = host as G3_2
                // When the flag is set, insets pass through untouched.
                if (webEngine.g) {
                    return u0Value
                }
                val windowInsets = u0Value.a.g(655)
                val sideInsets = U0_2.d(webEngine.a, u0Value)
                // Each side takes the larger of the system bars and the side insets, so the cutout
                // and the bars are both cleared.
                val left = max(windowInsets.a, sideInsets.a)
                val top = windowInsets.b
                val right = max(windowInsets.c, sideInsets.b)
                val bottom = windowInsets.d
                val currentInsets = F3_2(left, top, right, bottom)
                // The top view gets the top inset and the bottom view the bottom inset; both get
                // the sides.
                webEngine.b.setPadding(
                    left + webEngine.d.a,
                    top + webEngine.d.b,
                    right + webEngine.d.c,
                    webEngine.d.d,
                )
                webEngine.c.setPadding(
                    left + webEngine.e.a,
                    webEngine.e.b,
                    right + webEngine.e.c,
                    bottom + webEngine.e.d,
                )
                // Logs only when the insets change, so repeated passes do not flood the log.
                if (webEngine.f != currentInsets) {
                    webEngine.f = currentInsets
                    M8.b_2.b.l(
                        "Alnevio.App",
                        "system_insets_applied host=native_web left=$left top=$top right=$right bottom=$bottom",
                        null,
                    )
                }
                // Returns the shared constant in place of u0Value once the insets are applied.
                return WindowInsetsCompat.CONSUMED
            }
        }
    }

    override fun q(t1: Any?) {
        ((host as MutableState<Any?>).value as Function1<Any?, Any?>).invoke(t1)
    }
}
