package voice.overlay

import android.provider.Settings
import voice.settings.FloatingMode

/**
 * Decides how a running voice call shows itself outside the app: as the floating ball when the app
 * may draw over other apps, else only through its notification.
 */
class OverlayPresenter(private val contextHolder: ContextHolder) {
    suspend fun awaitAction(): FloatingMode =
        if (Settings.canDrawOverlays(contextHolder.context)) FloatingMode.SHOW_FLOATING_BALL else FloatingMode.NOTIFICATION_ONLY
}
