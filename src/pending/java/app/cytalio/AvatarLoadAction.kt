package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState
import androidx.compose.runtime.ProduceStateScope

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
    suspend operator fun invoke(stateRef: ProduceStateScope<Any?>) {
        if (!generation) return
        val avatarUrl = avatarUrl ?: return
        val replyTarget = replyTarget ?: return
        stateRef.value = QbotAvatarLoader.resolve(avatarUrl, replyTarget, stateHolder)
    }
}
