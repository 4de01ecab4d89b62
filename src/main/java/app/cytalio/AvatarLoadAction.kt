/*
 * Resolves a rendered avatar into the produceState scope, but only when the generation flag is set
 * and both the store and the avatar state are present.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotAvatarState
import androidx.compose.runtime.ProduceStateScope

internal class AvatarLoadAction(
    private val generation: Boolean,
    private val avatarUrl: AvatarStore?,
    private val replyTarget: QbotAvatarState?,
    private val stateHolder: AvatarCache?
) {
    suspend operator fun invoke(stateRef: ProduceStateScope<QbotRenderedAvatar?>) {
        if (!generation) return
        val avatarUrl = avatarUrl ?: return
        val replyTarget = replyTarget ?: return
        // The cache may be null and is passed to the loader unchanged.
        stateRef.value = QbotAvatarLoader.resolve(avatarUrl, replyTarget, stateHolder)
    }
}
