package app.auth4

/**
 * Kind 15 is the frame callback SessionDurationReporter waits on (it adds nothing either).
 * The default callbacks SpanTracker passes when its caller gives none: kind 16 for succeed,
 * 17 for fail and 18 for the start event; each adds nothing to the payload.
 */
class StartupActions(private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (kind) {
            15, 16, 17, 18 -> Unit
            else -> throw IllegalArgumentException("StartupActions kind $kind")
        }
    }
}
