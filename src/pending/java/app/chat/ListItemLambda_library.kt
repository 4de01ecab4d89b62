// Copies of libraries' internals that R8 merged into ListItemLambda (app/chat/ListItemLambda.kt), moved here
// line for line out of the build; the libraries' own classes do this work, and no project file constructs these
// kinds (its callers pass 0, 1 and 14): 19 foundation's swipe anchors (status from an offset), 20 kotlin-reflect's
// type-parameter descriptors, 21-24 foundation's draggable and scrollable nodes (drag deltas by orientation), 27
// core's window-insets listeners on a view, 28 Compose's pointer interop (MotionEvent dispatching), and the default
// kind, saveable's state restoration.
package app.chat

import android.view.MotionEvent
import android.view.View
import kotlin.reflect.jvm.internal.impl.metadata.ProtoBuf
import kotlin.reflect.jvm.internal.impl.name.Name
import androidx.compose.ui.geometry.Offset
import androidx.compose.runtime.saveable.SaveableStateHolder

internal fun listItemLibraryKind(kind: Int, receiver: Any?, value: Any?, argument: Any?): Any? {
        return when (kind) {
            19 -> {
                // Runs the receiver callback first, then stores the status derived from the offset
                // into the state's value.
                val offset = (value as Offset).a
                (receiver as () -> Any?).invoke()
                val state = argument as m0.l_2
                val status = m0.j(offset)
                state.a.value = status
                Unit
            }
            20 -> {
                var entry: Bc.v_2? = null
                val name = value as Name
                val descriptors = receiver as app.cytalio.Qf
                // Returns null when the name has no entry in the descriptor map; otherwise builds
                // an entry from the owner's context.
                val proto = (descriptors.c as LinkedHashMap<Any?, Any?>)[name] as ProtoBuf.TypeParameter?
                if (proto != null) {
                    val owner = argument as md.h_2
                    val context = owner.l
                    entry = Bc.v_2.C(
                        (context.a as kd.k_2).a,
                        owner,
                        name,
                        descriptors.b as nd.i_2,
                        md.a_2((context.a as kd.k_2).a, A1.t_2(owner, 29, proto)),
                        yc.O_2.R0,
                    )
                }
                entry
            }
            21 -> {
                (receiver as n0.a_2).a.l(argument as n0.h_2)
                Unit
            }
            22 -> {
                val event = value as n0.A_2
                val consumer = receiver as n0.n_2
                val config = argument as n0.i0_2
                val scaled = androidx.compose.ui.geometry.Offset.h(1.0f, event.a)
                val orientation = config.z
                // The packed 64-bit value holds two floats: the low 32 bits are read for Vertical
                // orientation, the high 32 bits otherwise.
                val delta = java.lang.Float.intBitsToFloat(
                    (if (orientation == n0.C0_2.Vertical) scaled and 0xffffffffL else scaled shr 32).toInt()
                )
                consumer.a.a.invoke(delta)
                Unit
            }
            23 -> {
                val event = value as n0.A_2
                val filter = receiver as n0.f1_2
                val config = argument as n0.i1_2
                val position = event.a
                filter.a(
                    1,
                    if (config.d == n0.C0_2.Horizontal) androidx.compose.ui.geometry.Offset.a(position, 0.0f, 1) else androidx.compose.ui.geometry.Offset.a(position, 0.0f, 2),
                )
                Unit
            }
            24 -> {
                // Reads and clears the pending amount before passing it on, so the same amount is
                // never delivered twice.
                val holder = receiver as n0.Y1_2
                val pending = holder.e
                holder.e = 0.0f
                (argument as (Float) -> Any?).invoke(pending)
                Unit
            }
            27 -> {
                val holder = receiver as r0.u0_2
                val view = argument as View
                val listener = holder.u
                // Listeners are installed only for the first user of the view.
                if (holder.t == 0) {
                    p2.G_2.h(view, listener)
                    // Insets are requested right away only if the view is already attached;
                    // otherwise the attach listener handles it.
                    if (view.isAttachedToWindow) {
                        view.requestApplyInsets()
                    }
                    view.addOnAttachStateChangeListener(listener)
                    p2.N_2.i(view, listener)
                }
                holder.t++
                EffectDisposer(holder, 16, view)
            }
            28 -> {
                val event = value as MotionEvent
                val filter = argument as t1.x_2
                // On ACTION_DOWN (0) the handler's result decides whether the rest of the gesture
                // is dispatched; later events are passed on without updating that state.
                if (event.actionMasked == 0) {
                    val target = receiver as f9.k_2
                    val onTouchEvent = filter.a
                    target.c = if (onTouchEvent.invoke(event) as Boolean) {
                        t1.v_2.Dispatching
                    } else {
                        t1.v_2.NotDispatching
                    }
                } else {
                    val onTouchEvent = filter.a
                    onTouchEvent.invoke(event)
                }
                Unit
            }
            else -> {
                val map = value as Map<*, *>
                u0.f0_2(receiver as X0.i_2, map, argument as SaveableStateHolder)
            }
        }
}
