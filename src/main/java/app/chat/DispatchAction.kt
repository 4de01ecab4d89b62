package app.chat

import app.session3.PendingState

// Recomposition callbacks for several composables and a pending-item reset, selected by kind.
class DispatchAction(private val kind: Int, private val enabled: Boolean) :
    Function2<Any?, Any?, Any?> {
    /**
     * The single-argument form selects kind 4, the pending-item reset.
     */
    constructor(enabled: Boolean) : this(4, enabled)

    /**
     * For composable kinds p1 must be the Composer; for kind 4 p2 must be a PendingState, or
     * the cast throws.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        // Zeroes the counter in place, then returns a copy whose failures are zeroed only when
        // enabled is true.
        if (kind == 4) {
            var result: Any? = null
            val prev = p2 as PendingState
            prev.probe.attempts = 0
            result = prev.copyWith(
                if (enabled) 0 else prev.failures,
                0
            )
            return result
        }
        // Kind 6 and any unknown kind: UpdateIndicator's restart, in the piece beside this file.
        throw IllegalArgumentException("DispatchAction kind " + kind)
    }
}
