// Kinds of DisposeTask (app/ui/DisposeTask.kt) that no file constructs (R8 merged these dispose actions of other
// screens' effects); moved here line for line, out of the build (listed in repeats.txt). Kinds 9 and 10 (chat's
// ActionLambda2) and the default stay.
// Kinds 7 and 8 went back (they compile).
// Kinds 1 (PageOpenObserver is LifecycleCallback, releaseRequest its reportFailure) and 3 (ScreenLifecycleObserver
// is LifecycleObserverAction, EnterDeferGate PendingEventQueue and its active flag resumed) went back.
package app.ui

import android.graphics.drawable.AnimatedImageDrawable
import androidx.lifecycle.Lifecycle
import app.cytalio.AnimatedLoopCallback
import app.media.MediaLifecycleObserver
import app.chat.ui.SelectionHost
import kotlin.jvm.internal.Ref
import androidx.navigation.NavBackStackEntry
import androidx.compose.runtime.snapshots.SnapshotStateList

class DisposeTaskUncalled(
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val third: Any?,
    @JvmField val kind: Int,
) : DisposableEffectResult {

    constructor(
        second: Any?,
        lifecycle: Lifecycle,
        third: androidx.lifecycle.LifecycleEventObserver,
        kind: Int,
    ) : this(lifecycle, second, third, kind)

    @Suppress("UNCHECKED_CAST")
    override fun dispose() {
        when (kind) {
            0 -> {
                (first as Lifecycle).removeObserver(second as LifecycleEventHandler)
                (third as WindowKeepAlive).releaseRequest()
            }
            2 -> {
                val holder = first as X0.f_2
                val key = second
                // The saved state is written back only if the removed entry is the same registry
                // this effect registered.
                val removed = holder.b.j(key)
                val registry = third as X0.i_2
                if (removed === registry) {
                    val savedStates = holder.a
                    val map = registry.c()
                    // An empty saved map drops the key rather than storing an empty entry.
                    if (map.isEmpty()) {
                        savedStates.remove(key)
                    } else {
                        savedStates.put(key, map)
                    }
                }
            }
            4 -> {
                val entry = second as NavBackStackEntry
                (first as f4.n_2).b().b(entry)
                (third as SnapshotStateList).remove(entry)
            }
            5 -> {
                (first as SnapshotStateList).remove(second)
                (third as h0.q_2).e.j(second)
            }
            6 -> {
                (first as Lifecycle).removeObserver(second as MediaLifecycleObserver)
                ((third as Ref.ObjectRef<*>).element as AutoCloseable?)?.close()
            }
            else -> Unit
        }
    }
}
