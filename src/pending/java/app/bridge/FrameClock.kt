/*
 * Implements `MonotonicFrameClock` in two modes, chosen by which constructor is used, and routes
 * `withFrameNanos` to `K`. Kind 0 suspends a cancellable continuation and registers a frame
 * callback built from it. That callback goes into the batched list on `pending` when both share
 * the same choreographer, or is posted directly otherwise. Kind 1 checks a flag under a lock,
 * parks the continuation in a shared list while the flag is unset, and then forwards the frame
 * request to the wrapped clock.
 */
package app.bridge

import android.view.Choreographer
import java.util.ArrayList
import kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn
import kotlinx.coroutines.CancellableContinuationImpl
import androidx.compose.runtime.MonotonicFrameClock

// Kind 0 waits for the next Choreographer frame; kind 1 waits until the latch opens
// and then delegates to the wrapped clock.
class FrameClock private constructor(
    @JvmField val kind: Int,
    @JvmField val choreographer: Any,
    @JvmField val pending: Any,
) : MonotonicFrameClock {

    constructor(
        choreographer: Choreographer,
        pending: x0_2,
    ) : this(0, choreographer, pending)

    constructor(source: MonotonicFrameClock) : this(1, source, q5.k_2(2, false))

    override suspend fun <R> withFrameNanos(onFrame: (Long) -> R): R = K(onFrame)

    suspend fun <R> K(onFrame: (Long) -> R): R = when (kind) {
        0 -> suspendCoroutineUninterceptedOrReturn { uCont ->
            val current = pending as x0_2
            val cont = CancellableContinuationImpl(i5.a_2.y(uCont), 1)
            cont.t()
            val callback = y0_2(cont, this, onFrame)
            // A matching choreographer lets the callback join the shared list instead of posting
            // its own frame callback.
            if (current.c == choreographer as Choreographer) {
                synchronized(current.e) {
                    current.g.add(callback)
                    // The flag guarded by the same lock ensures that `current.k` is posted only
                    // once, however many callbacks join before it is cleared.
                    if (!current.j) {
                        current.j = true
                        current.c.postFrameCallback(current.k)
                    }
                }
                cont.w(m0_2(current, 4, callback))
            } else {
                (choreographer as Choreographer).postFrameCallback(callback)
                cont.w(m0_2(this, 5, callback))
            }
            cont.r()
        }

        else -> {
            val latch = pending as q5.k_2
            // When the flag is already set, no suspension happens and the call goes straight to
            // the wrapped clock.
            val isOpen = synchronized(latch.b) { latch.a }
            if (!isOpen) {
                suspendCoroutineUninterceptedOrReturn<Unit> { uCont ->
                    val cont = CancellableContinuationImpl(i5.a_2.y(uCont), 1)
                    cont.t()
                    synchronized(latch.b) {
                        (latch.c as ArrayList<Any?>).add(cont)
                    }
                    cont.w(m0_2(latch, 20, cont))
                    cont.r()
                }
            }
            (choreographer as MonotonicFrameClock).withFrameNanos(onFrame)
        }
    }
}
