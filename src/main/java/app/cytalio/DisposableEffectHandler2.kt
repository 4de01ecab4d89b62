/*
 * Supplies the body of a Compose DisposableEffect, chosen by kind. Kind 0 does no setup. Any other
 * kind resets the settings screen, seeds its state from a cached profile, logs the opening, starts
 * a session and forces a profile sync when writable. Both branches return a PageRefreshAction as
 * the effect result, which Compose disposes when the effect leaves.
 */
package app.cytalio

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.DisposableEffectScope
import app.profile.toControlProfile
import app.util.AppUtils

internal class DisposableEffectHandler2(
    private val controller: QbotProfileViewModel,
    private val kind: Int
) : Function1<DisposableEffectScope, DisposableEffectResult> {
    override fun invoke(scope: DisposableEffectScope): DisposableEffectResult = when (kind) {
        0 -> {
        PageRefreshAction(controller, 0)
    }
    else -> {
        val controller = controller
        val settings = controller.writingService
        settings.dismiss()
        val profileId = settings.profileId
        // A null or blank id skips the store lookup and leaves profile null; a cached profile is
        // copied with its transition set to null.
        val profile = profileId?.takeIf(String::isNotBlank)?.let { botId ->
            settings.service.store.get(botId)?.let(::toControlProfile)?.let {
                it.copy(botId = it.botId, status = it.status, transition = null).also(AppUtils::track)
            }
        }
        settings.stateHolder.value = QbotSettingsState(profile = profile)
        if (profile != null) settings.logEvent("memory_cache_hit")
        settings.logEvent("open")
        // Starts a session for a null id or a non-blank one; only a blank id skips it.
        if (profileId == null || !profileId.isBlank()) settings.startSession()
        if (controller.profileWritable) controller.profilesSync.refresh(force = true)
        PageRefreshAction(controller, 1)
    }
    }
}
