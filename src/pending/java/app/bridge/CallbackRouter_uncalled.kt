// Ids of CallbackRouter (app/bridge/CallbackRouter.kt) that no file constructs (R8 merged these flow collectors of
// view models, the floating bubble, the notice banners, the live activity and others; their Kotlin callers collect
// with lambdas of their own), over members their targets don't have; moved here line for line, out of the build
// (listed in repeats.txt). Ids 1, 11, 17, 26 and the default (27, the network recovery refresh), which files
// construct, stay; id 13 (the invitation channel) went back in session 49 with FlowCollectCoroutine. Ids 10, 15, 20, 22 and 25
// went back in session 44 (their targets' members are built); id 16 (the live activity's open-session cancel) in session 51; 12 and 14 (the push dispatcher's entered session) in session 52.
package app.bridge

import androidx.datastore.preferences.core.Preferences
import app.auth3.ReactiveFloatSetting
import app.auth3.SignedIn
import app.auth3.SignedOutState as SignedOut
import app.automation.AutomationViewModel2
import app.chat.ArchivePagerState
import app.chat.EnvironmentListViewModel
import app.coroutine.ConversationEnd
import app.coroutine.ConversationLoader
import app.diagnostics.FloatingTimelineBubble
import app.chat.EnvironmentsUiState.Loaded as LoadedState
import app.model.RemoteEnvironment
import app.diagnostics.ThemeMode
import app.cytalio.QbotViewState
import app.session.ChatSendObserver
import app.ui.ResidentCardsViewModel
import kotlinx.coroutines.flow.update

internal class CallbackRouterUncalled(val id: Int, val target: Any?) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (id) {
            5 -> {
                (target as ResidentCardsViewModel).expanded.value = false
            }
            6 -> {
                val loader = target as ConversationLoader
                if (loader.stream.currentState() !is ConversationEnd) {
                    loader.load(true)
                }
            }
            9 -> {
                val preferences = value as Preferences
                val bubble = target as FloatingTimelineBubble
                // A missing key falls back to the system theme mode, so a fresh install follows
                // the device setting.
                val rawMode = preferences[bubble.themeKey] ?: ThemeMode.SYSTEM.value
                val mode = ThemeMode.fromValue(rawMode)
                bubble.themeMode.value = mode
                bubble.darkTheme.value = bubble.isDarkTheme(mode)
            }
            18 -> {
                // Only true triggers the action, and a null target is skipped.
                if (value as Boolean) {
                    (target as QbotViewState?)?.onAction?.invoke()
                }
            }
            21 -> {
                val list = value as List<*>?
                val viewModel = target as AutomationViewModel2
                if (list != null) {
                    viewModel.mutableUiState.update { it.copy(items = list) }
                }
            }
            23 -> {
                (target as ChatSendObserver).onEvent()
            }
            24 -> {
                val state = value
                val setting = target as ReactiveFloatSetting
                val accountId = setting.activeAccount.value?.accountId
                // Resets only when an account was active and the auth state now shows a different
                // user or no user.
                if (accountId != null &&
                    (state is SignedOut || state is SignedIn && state.session.user.id != accountId)
                ) {
                    setting.reset("account_changed")
                }
            }
            else -> {}
        }
    }
}
