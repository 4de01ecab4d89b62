package app.ui3

import analytics.Analytics
import androidx.compose.runtime.MutableState
import app.chat.ChatInputActions
import app.chat.ChatInputController
import app.chat.ChatInputOptions
import app.chat.EnvironmentViewModel
import app.chat.SessionRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.diagnostics.AppLogger
import model.Environment
import app.navigation.NavigationController
import notification.NotificationItem
import screen.SessionStore
import app.chat.ChatViewModel
import androidx.compose.ui.platform.SoftwareKeyboardController
import androidx.compose.ui.focus.FocusManager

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
    val keyboardController: SoftwareKeyboardController? = null,
    val inputState: MutableState<Any?>? = null,
    val menuState: MutableState<Any?>? = null,
    val pickerState: MutableState<Any?>? = null,
    val selectionState: MutableState<Any?>? = null,
    val focusManager: FocusManager? = null,
    val environmentViewModel: EnvironmentViewModel? = null,
    val inputController: ChatInputController? = null,
    val inputOptions: ChatInputOptions? = null,
) : (Any?) -> Unit {

    constructor(
        keyboardController: SoftwareKeyboardController,
        inputState: MutableState<Any?>,
        menuState: MutableState<Any?>,
        pickerState: MutableState<Any?>,
        selectionState: MutableState<Any?>,
        focusManager: FocusManager,
        environmentViewModel: EnvironmentViewModel,
        inputController: ChatInputController,
        inputOptions: ChatInputOptions,
    ) : this(
        kind = 1,
        keyboardController = keyboardController,
        inputState = inputState,
        menuState = menuState,
        pickerState = pickerState,
        selectionState = selectionState,
        focusManager = focusManager,
        environmentViewModel = environmentViewModel,
        inputController = inputController,
        inputOptions = inputOptions,
    )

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
        // The secondary constructors fix kind, and the other kind's properties stay null, so each
        // branch may use !! only on the fields its own constructor always sets.
        when (kind) {
            0 -> {
                // The cast throws ClassCastException if a kind 0 instance is handed anything other
                // than a NotificationItem.
                val item = argument as NotificationItem
                val sessionId = item.sessionId
                val action = item.action
                // A notification that carries an action is only handled as a bot push; when the
                // conditions below fail it is dropped without opening anything or hiding the
                // banner.
                if (action != null) {
                    // Both the push flag and the callback must be present; a null flag counts as
                    // disabled.
                    if (isBotPushEnabled == true && onBotBannerOpened != null) {
                        // Targets without the "bot:" prefix are ignored, so other action targets
                        // do nothing here.
                        val target = action.target.takeIf { it.startsWith("bot:") }
                        if (target != null) {
                            // Bot pushes carry the bot id after the "bot:" prefix.
                            val botId = target.removePrefix("bot:").takeUnless { it.isBlank() }
                            // A blank remainder, such as a target of exactly "bot:", yields no bot
                            // id and nothing is opened.
                            if (botId != null) {
                                // The banner callback runs before the session is opened, and the
                                // launch returns at once without waiting for the task.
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
                    // The banner is hidden before the lookup, so it closes even when no session
                    // matches the id.
                    bannerVisible?.value = false
                    val session = repository!!.findSession(sessionId)
                    val analytics = repository.analytics
                    // A missing session tracks the event with a null kind rather than skipping it.
                    val sessionKind = session?.kind?.name
                    Analytics.track(analytics, "in_app_notification_tapped", sessionKind, mapOf("task_id" to sessionId))
                    val message = "Foreground completion banner tapped eventId=${item.eventId} sessionId=$sessionId"
                    AppLogger.info("Orbit.Notification", message, null)
                    // Navigation happens asynchronously after analytics and logging have already
                    // recorded the tap.
                    scope!!.launch(
                        block = OpenTappedSessionTask(sessionNavigation!!, item, repository, sessionStore!!, null),
                    )
                }
            }
            else -> {
                // The cast throws ClassCastException if a kind 1 instance gets anything other than
                // an Environment.
                val environment = argument as Environment
                ChatInputActions.reset(
                    keyboardController!!, inputState!!, menuState!!, pickerState!!, selectionState!!,
                    focusManager!!, environmentViewModel!!, inputController!!, inputOptions!!,
                )
                // The input is reset before the new environment is selected, so state from the old
                // environment is cleared first.
                environmentViewModel.selectEnvironment(environment)
            }
        }
    }
}
