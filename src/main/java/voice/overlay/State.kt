package voice.overlay

/** What a posted overlay task works on: its owner, a value captured when it was posted, and its kind. */
class State(@JvmField val owner: Any?, @JvmField val value: Int, @JvmField val kind: Int)

/** A task the overlay posts to its view; kind 25 checks, after the first layout, that the attach held. */
class StateController(private val kind: Int, private val state: State) : Runnable {
    override fun run() {
        when (kind) {
            25 -> (state.owner as OverlayRetry).verifyAttached(state.value)
        }
    }
}
