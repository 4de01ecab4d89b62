/*
 * Turns a tap on an in-app notification banner into navigation. For kind 0, invoke reads the
 * tapped item and takes one of two paths. If the item carries a mobile push payload with a bot id,
 * it calls the banner callback and launches OpenBotSessionTask. Otherwise it hides the banner,
 * records an analytics event, logs the tap and launches OpenTappedSessionTask. Navigation runs in
 * coroutines on the supplied scope, so invoke returns before it finishes.
 */
package app.ui3

import app.telemetry.AnalyticsTracker as Analytics
import androidx.compose.runtime.MutableState
import app.chat.ChatViewModel as SessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import app.navhost.ScreenNavigator as NavigationController
import app.notification.InAppTaskCompletionBannerItem as NotificationItem
import app.shell.NavDependencies as SessionStore
import app.chat.ChatViewModel

/**
 * Single-argument callback with two uses: kind 0 handles a tapped in-app notification,
 * kind 1 resets the chat input and switches to the chosen environment.
 */
class AppService private constructor(
    val kind: Int,
    val isBotPushEnabled: Boolean? = null,
    val onBotBannerOpened: (() -> Unit)? = null,
    val scope: CoroutineScope? = null,
    val bannerVisible: MutableState<Boolean>? = null,
    val repository: SessionRepository? = null,
    val botNavigation: NavigationController? = null,
    val chatViewModel: ChatViewModel? = null,
    val sessionStore: SessionStore? = null,
    val sessionNavigation: NavigationController? = null,
) : (Any?) -> Unit {

    /**
     * Fixes kind to 0 and takes non-null scope, repository, navigators, view model and session
     * store, so the `!!` reads in invoke hold for instances built here.
     */
    constructor(
        isBotPushEnabled: Boolean?,
        onBotBannerOpened: (() -> Unit)?,
        scope: CoroutineScope,
        bannerVisible: MutableState<Boolean>?,
        repository: SessionRepository,
        botNavigation: NavigationController,
        chatViewModel: ChatViewModel,
        sessionStore: SessionStore,
        sessionNavigation: NavigationController,
    ) : this(
        kind = 0,
        isBotPushEnabled = isBotPushEnabled,
        onBotBannerOpened = onBotBannerOpened,
        scope = scope,
        bannerVisible = bannerVisible,
        repository = repository,
        botNavigation = botNavigation,
        chatViewModel = chatViewModel,
        sessionStore = sessionStore,
        sessionNavigation = sessionNavigation,
    )

    override fun invoke(argument: Any?) {
        when (kind) {
            0 -> {
                // The argument must be a NotificationItem; any other value, or null, makes the
                // cast throw.
                val item = argument as NotificationItem
                val sessionId = item.sessionId
                val action = item.mobilePush
                // An item with a push payload takes the bot path; one without it is a plain
                // completion banner.
                if (action != null) {
                    // A null flag counts as off. When the flag or the callback is missing, a push
                    // item is ignored: no banner change, no log, no navigation.
                    if (isBotPushEnabled == true && onBotBannerOpened != null) {
                        // Worked example: bizId "bot:42" keeps target "bot:42" and yields botId
                        // "42". "task:7" gives a null target, and "bot:" or "bot:  " gives a blank
                        // id that becomes null, so nothing happens.
                        val target = action.bizId.takeIf { it.startsWith("bot:") }
                        if (target != null) {
                            // Bot pushes carry the bot id after the "bot:" prefix.
                            val botId = target.removePrefix("bot:").takeUnless { it.isBlank() }
                            if (botId != null) {
                                // The callback runs synchronously before the task is launched. The
                                // log line below is written right after launch returns, not when
                                // navigation completes.
                                onBotBannerOpened.invoke()
                                scope!!.launch(
                                    block = OpenBotSessionTask(
                                        botNavigation!!, chatViewModel!!, botId, sessionStore!!, action, null,
                                    ),
                                )
                                AppLogger.info("Orbit.Notification", "qbot_push event=banner_opened", null)
                            }
                        }
                    }
                } else {
                    // The banner is hidden first; a null state holder is skipped by the safe call.
                    bannerVisible?.value = false
                    // findThread may return null; sessionKind is then null, but the tap event is
                    // still tracked with the task id.
                    val session = repository!!.findThread(sessionId)
                    val analytics = repository.analyticsContext
                    val sessionKind = session?.environmentType?.name
                    Analytics.trackEvent(analytics, "in_app_notification_tapped", sessionKind, mapOf("task_id" to sessionId))
                    val message = "Foreground completion banner tapped eventId=${item.eventId} sessionId=$sessionId"
                    AppLogger.info("Orbit.Notification", message, null)
                    scope!!.launch(
                        block = OpenTappedSessionTask(sessionNavigation!!, item, repository, sessionStore!!, null),
                    )
                }
            }
        }
    }
}
