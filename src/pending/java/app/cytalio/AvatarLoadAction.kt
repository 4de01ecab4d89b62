package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState

internal class AvatarLoadAction(
    private val generation: Boolean,
    private val avatarUrl: QbotMarker?,
    private val replyTarget: QbotAvatarState?,
    private val stateHolder: AvatarRenderer
) {
    /**
     * Nothing is written unless generation is set and both inputs are present; otherwise stateRef
     * keeps its prior value.
     */
    suspend operator fun invoke(stateRef: O0.o0_2<Any?>) {
        if (!generation) return
        val avatarUrl = avatarUrl ?: return
        val replyTarget = replyTarget ?: return
        stateRef.value = QbotAvatarLoader.resolveAvatar(avatarUrl, replyTarget, stateHolder)
    }
}
