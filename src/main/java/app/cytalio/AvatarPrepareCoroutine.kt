/*
 * Renders a qbot avatar from the profile's avatar source and, once that source reports ready,
 * publishes the result into Compose state: the rendered image, a cache entry, the prepared flag
 * and the applied avatar state. Nothing happens when the coroutine is disabled or no source
 * exists. Rendering runs before the readiness wait, so a render that is never applied is
 * discarded.
 */
package app.cytalio

import androidx.compose.runtime.MutableState
import com.alnevio.mobile.features.qbot.QbotAvatarState
import com.alnevio.mobile.features.qbot.QbotProfile
import app.cytalio.SourceVerifier as Condition
import kotlinx.coroutines.CoroutineScope
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger as Logger
import preview.AvatarPreview
import app.cytalio.QbotProfileState as SettingsState

class AvatarPrepareCoroutine(
    val enabled: Boolean,
    val settings: SettingsState,
    val preview: AvatarPreview?,
    val avatarState: QbotAvatarState?,
    val avatarCache: AvatarCache?,
    val profile: QbotProfile?,
    val renderedAvatar: MutableState<QbotRenderedAvatar?>,
    val avatarPrepared: MutableState<Boolean>,
    val appliedState: MutableState<QbotAvatarState?>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (!enabled) {
            return
        }
        val source = settings.avatarSource ?: return

        // The cached flag is true when an earlier rendered avatar or a preview already exists,
        // even if this run replaces it.
        Logger.log(
            LogLevel.INFO,
            "Nimbus.State",
            "qbot_settings_avatar event=prepare cached=${renderedAvatar.value != null || preview != null}",
            null,
        )

        // With no avatar state, nothing is rendered, so the existing renderedAvatar is kept while
        // avatarPrepared still turns true below.
        val rendered = if (avatarState == null) null else renderAvatar(source, avatarState, avatarCache)

        // Only apply the result once the source reports it is ready.
        if (source.awaitReady(Condition(15))) {
            if (rendered != null) {
                renderedAvatar.value = rendered
                if (avatarCache != null) {
                    // The cache key is the profile id and avatar URL; both are null when no
                    // profile was given.
                    avatarCache.put(profile?.id, profile?.avatarUrl, rendered)
                }
            }
            // These two are set whether or not a new image was rendered, but not at all if the
            // wait reports not ready.
            avatarPrepared.value = true
            appliedState.value = avatarState
        }
    }
}
