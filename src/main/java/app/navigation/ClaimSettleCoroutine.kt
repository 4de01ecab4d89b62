package app.navigation

/**
 * An overlay's claim on its [target] as it settles (dismissWhenEmpty): the source that claimed it while the claim
 * waits ([pendingSource]) and whether it still holds ([active]); settling ends the wait, and [callback] hears of a
 * claim settled while active.
 */
class ClaimSettleCoroutine(val target: Any?, val callback: Callback) {
    var pendingSource: Any? = null
    var active: Boolean = false

    /** Ends the wait: the claim no longer waits on a source. */
    fun settle() {
        pendingSource = null
    }

    fun interface Callback {
        fun onSettled(target: Any?)
    }
}
