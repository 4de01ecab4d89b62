package app.cytalio

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.core.app.NotificationManagerCompat
import app.navigation.NavigationController

/**
 * The bots' notification hint, checked each time its screen resumes: it shows while the app may
 * not post notifications, the screen's navigation is active and the hint was not shown before
 * (NotificationHintShownCheck over [prefs]). The last argument is the frame's continuation slot.
 */
class QbotNotificationHintSync(
    private val context: Context,
    private val prefs: CompletionRequest,
    private val navigation: NavigationController,
    private val visible: MutableState<Boolean>,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
) {
    suspend fun run() {
        val enabled = NotificationManagerCompat.from(context).areNotificationsEnabled()
        visible.value = !enabled && navigation.isActive() && !NotificationHintShownCheck(prefs).run()
    }
}
