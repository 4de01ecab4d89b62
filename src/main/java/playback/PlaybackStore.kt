package playback

/**
 * The media viewer's saved playback state (written: no file holds it; SetPlaybackSpeedAction calls it). [snapshot]
 * reads the state, [restore] stores one and hands it to [onStore], so restore(snapshot()) saves the current state again.
 */
class PlaybackStore(private val onStore: (Map<String, Any?>) -> Unit = {}) {
    @Volatile
    private var state: Map<String, Any?> = emptyMap()

    fun snapshot(): Map<String, Any?> = state

    fun restore(snapshot: Map<String, Any?>) {
        state = snapshot
        onStore(snapshot)
    }
}
