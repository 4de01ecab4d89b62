package app.automation

import android.os.SystemClock
import voice.overlay.AuthErrorMapper
import app.time.ElapsedClock

internal class ActionLambda(
    private val kind: Int,
    private val receiver: Any,
) : Function0<Any?> {
    /** The Java form of a function reference (arity, receiver, owner, name, signature, flags), then the kind. */
    constructor(arity: Int, receiver: Any, owner: Class<*>, name: String, signature: String, flags: Int, kind: Int) :
        this(kind, receiver)

    /**
     * kind selects the action and fixes receiver's type; a mismatched pair throws
     * ClassCastException.
     */
    override fun invoke(): Any? = when (kind) {
        17 -> {
            receiver as AuthErrorMapper
            receiver.current()
        }
        else -> {
            receiver as ElapsedClock
            // Monotonic time since boot, unaffected by wall-clock changes.
            SystemClock.elapsedRealtime()
        }
    }
}
