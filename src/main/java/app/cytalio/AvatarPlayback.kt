package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState

/**
 * The avatar states a setup screen plays through, and the one selected to play now; the picture
 * returns to the idle state after each playback.
 */
class AvatarPlayback(
    val states: List<QbotAvatarState>,
    val selectedIndex: Int,
) {
    fun stateAt(index: Int): QbotAvatarState? = states.getOrNull(index)
}
