package app.playback

/**
 * Whether the assistant's audio is playing, as the echo gate last decided
 * (app.voice6.ActionHandler kind 7 writes it before handing the decision on).
 */
class PlaybackHolder {
    @Volatile
    var isPlaybackActive: Boolean = false
}
