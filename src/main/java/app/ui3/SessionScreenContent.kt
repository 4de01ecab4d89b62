/*
 * Renders the session detail screen inside one of three nested wrappers chosen by contentArg.
 * Value 0 draws the detail itself in a full-size box. Value 1 wraps a 0 instance in a detail
 * screen container, and any other value wraps a 1 instance in the app scaffold, so 2 yields
 * scaffold, container, then detail. The innermost level reads the current UI status and route
 * arguments, builds the callback bundle and reports whether this detail is the active one.
 */
package app.ui3

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import auth.AuthCallbacks
import common.SharedCallbacks
import core.UiStatus
import app.auth3.NavigationRouter
import routing.ScreenType
import app.chat.SessionActions
import app.core2.SessionStore
import screens.ScreenContainer
import sessions.ActiveSessionIndicator
import app.chat.ChatViewModel
import ui.AppScaffold
import ui.LocalOverlayState
import androidx.navigation.NavHostController
import androidx.navigation.NavBackStackEntry

/**
 * Status and route arguments arrive as read-only State; the back stack entry is only read here,
 * never written.
 */
class SessionScreenContent(
    val detailState: DetailPaneState,
    val sessionStore: SessionStore,
    val navigationRouter: NavigationRouter,
    val viewModel: ChatViewModel,
    val screenKey: String,
    val inputState: MutableState<*>,
    val onNavigate: Function2<*, *, *>,
    val actions: SessionActions,
    val navController: NavHostController,
    val onBack: () -> Unit,
    val expandedItems: Set<String>,
    val isDraft: Boolean,
    val routePattern: String,
    val uiState: State<UiStatus>,
    val routeArguments: State<Map<String, String>>,
    val backStackEntry: MutableState<NavBackStackEntry?>,
    val contentArg: Int
) {
    @Composable
    fun Content() {
        when (contentArg) {
            0 -> {
                Box(Modifier.fillMaxSize()) {
                    // Reading both states inside the box subscribes it to recomposition when
                    // either changes.
                    val status = uiState.value
                    val arguments = routeArguments.value
                    // These two are rebuilt only when actions or navController change, while the
                    // three below have no key and are created once per composition.
                    val onAction = remember(actions) { SessionActionCallback(actions, 1) }
                    val onNavigateBack = remember(navController) { NavControllerCallback(navController, 1) }
                    val firstCallback = remember { AuthCallbacks(22) }
                    val secondCallback = remember { AuthCallbacks(23) }
                    val thirdCallback = remember { SharedCallbacks(26) }
                    // Bundles the input state and navigation handlers with the callbacks above
                    // into one object handed to the detail screen.
                    val callbacks = DetailCallbacks(
                        inputState, onNavigate, onAction, onNavigateBack,
                        firstCallback, secondCallback, thirdCallback, onBack
                    )
                    // True for drafts, or when this route is exactly the full detail pattern; any
                    // other pattern, even with the same path, gives false.
                    val showsDetailRoute = isDraft ||
                        routePattern == "detail?sessionId={sessionId}&draftId={draftId}&draftSource={draftSource}&draftProduct={draftProduct}&draftCandidates={draftCandidates}&draftCandidatePolicy={draftCandidatePolicy}&draftRealtimeVoice={draftRealtimeVoice}&draftPreferredDesktopType={draftPreferredDesktopType}&userMessageId={userMessageId}&legacyUserMessageId={legacyUserMessageId}&automationSource={automationSource}"
                    SessionDetailScreen(
                        detailState, sessionStore, navigationRouter, viewModel, status, arguments, screenKey,
                        callbacks, actions, expandedItems, showsDetailRoute, true, 0, null, Modifier.fillMaxSize()
                    )
                    // Active when no overlay is shown and the visible entry is the one the view model shows.
                    val overlay = LocalOverlayState.current
                    val active = if (overlay == null || !overlay.value) {
                        if (!isDraft) {
                            // A missing entry or argument yields null ids, which are still passed
                            // to detailKey and compared with the view model's key.
                            val sessionId = backStackEntry.value?.arguments?.getString("sessionId")
                            val draftId = backStackEntry.value?.arguments?.getString("draftId")
                            detailKey(routePattern, sessionId, draftId) == viewModel.currentKey()
                        } else {
                            // Drafts count as active whenever no overlay shows, without checking
                            // the key.
                            true
                        }
                    } else {
                        false
                    }
                    ActiveSessionIndicator(active)
                }
            }
            1 -> {
                ScreenContainer(ScreenType.Detail, Modifier.fillMaxSize()) {
                    // Level 1 adds the detail screen container and delegates to level 0 with the
                    // same inputs.
                    SessionScreenContent(
                        detailState, sessionStore, navigationRouter, viewModel, screenKey, inputState, onNavigate,
                        actions, navController, onBack, expandedItems, isDraft, routePattern, uiState,
                        routeArguments, backStackEntry, 0
                    ).Content()
                }
            }
            else -> {
                AppScaffold {
                    // Any value other than 0 or 1 lands here and adds the app scaffold around
                    // level 1.
                    SessionScreenContent(
                        detailState, sessionStore, navigationRouter, viewModel, screenKey, inputState, onNavigate,
                        actions, navController, onBack, expandedItems, isDraft, routePattern, uiState,
                        routeArguments, backStackEntry, 1
                    ).Content()
                }
            }
        }
    }
}
