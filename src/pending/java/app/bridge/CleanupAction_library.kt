// Copies of libraries' internals that R8 merged into CleanupAction; the libraries' own classes do this work, and no
// project file constructs these kinds. Out of the build (listed in repeats.txt). Kinds 0 and 1: Compose's
// AndroidCompositionLocals component callbacks; 9 and 10: navigation-compose's NavHost back-stack disposal;
// 11-14: library state-manager entries (i0). Kind 19 (the back callback unregistered; MultiActionCallback 27
// builds it) went back to CleanupAction.
package app.bridge

import A1.W1_2
import A1.n0_2
import A1.o0_2
import android.app.Activity
import android.content.ContentResolver
import androidx.compose.runtime.State
import androidx.navigation.NavBackStackEntry

internal class CleanupActionLibraryCopies(val owner: Any?, val kind: Int, val target: Any?) {
    @Suppress("UNCHECKED_CAST")
    fun dispose() {
        when (kind) {
            0 -> (owner as Context).applicationContext.unregisterComponentCallbacks(target as n0_2)
            1 -> (owner as Context).applicationContext.unregisterComponentCallbacks(target as o0_2)
            9 -> (owner as NavBackStackEntry).h.d(target as f4.k_2)
            10 -> {
                for (entry in (owner as State<*>).value as List<NavBackStackEntry>) {
                    (target as f4.i_2).b().b(entry)
                }
            }
            11 -> {
                val source = owner as i0.J_2
                val listener = target as i0.G_2
                source.a.l(listener)
            }
            12 -> {
                val manager = owner as i0.m0_2
                val child = target as i0.m0_2
                manager.j.remove(child)
            }
            13 -> {
                val manager = owner as i0.m0_2
                // When the holder has no value yet, nothing was added to the manager, so there is
                // nothing to remove.
                val value = (target as i0.h0_2).b.value as i0.g0_2?
                if (value != null) {
                    manager.i.remove(value.a)
                }
            }
            14 -> {
                val manager = owner as i0.m0_2
                val entry = target as i0.k0_2
                manager.i.remove(entry)
            }
        }
    }
}
