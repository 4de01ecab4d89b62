/*
 * Composable entry that gathers home, navigation and UI state into the arguments for
 * QbotListScreen and renders it. On each composition it records a list visit when the list is
 * visible or the layout is dual pane, and decides whether the return hint may appear. Callbacks
 * are remembered against their inputs, so they keep identity across recompositions until those
 * inputs change, while the callbacks bundle and the selection pair are rebuilt every time. Whether
 * the return hint was already shown is kept in shared preferences under a per-user key.
 */
package app.cytalio

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import app.home.QbotHomeState
import app.links.LinkAction
import app.navigation.NavigationAction
import app.qbotlist.QbotListScreen
import app.ui.AppTheme
import app.ui.LocalIsWideScreen
import com.alnevio.mobile.core.router.LocalAppRouter
import com.alnevio.mobile.core.router.NavLayout

class QbotListContent(
    val context: Context,
    val homeState: QbotHomeState,
    val visible: Boolean,
    val navState: QbotNavigationState,
    val listVisible: State<Boolean>,
    val routeName: String,
    val onBack: () -> Unit,
    val scope: QbotActionScope,
    val onSelect: (String) -> Unit,
    val onOpen: (String) -> Unit,
    val pendingState: State<Boolean>,
    val viewModel: QbotHomeViewModel,
    val theme: AppTheme,
    val listener: (Any?, Any?, Any?) -> Unit,
    val linkOpener: QbotLinkOpener,
    val layoutState: State<NavLayout>,
    val uiState: MutableState<QbotListUiState>,
) {
    @Composable
    operator fun invoke() {
        val isWideScreen = LocalIsWideScreen.current
        val router = LocalAppRouter.current
        // The preferences are opened once per context instead of on every recomposition; mode 0 is
        // the private mode.
        val preferences = remember(context) {
            context.getSharedPreferences("qbot_home_return_hint", 0)
        }
        // Scoped per user, so user "42" gives "shown_v1.42" and each account tracks its own hint.
        val hintKey = "shown_v1." + homeState.user.userId
        if (visible || layoutState.value.isDualPane) {
            TrackQbotEvent(rememberQbotTracker("qbot_list"), "qbot_list_visit")
        }
        // These casts throw ClassCastException if navState holds other implementations.
        val repository = navState.repository as QbotRepository
        val listState = navState.listState as QbotListState
        // The return hint is only offered on the task routes while nothing else covers the list.
        val showHint = if (listVisible.value && visible) {
            (routeName == "tasks" || routeName == "workspace-detail") &&
                !isWideScreen &&
                !uiState.value.isEditing &&
                !uiState.value.isSearching &&
                !router.isOverlayShown &&
                !router.isInTransition
        } else {
            // A hidden list never shows the hint, whatever the route.
            false
        }
        val onRouteSelected = remember(scope, onSelect, onOpen) { QbotRouteAction(scope, onSelect, onOpen, 0) }
        val onRouteOpened = remember(scope, onSelect, onOpen) { QbotRouteAction(scope, onSelect, onOpen, 1) }
        val onPendingChanged = remember(pendingState, navState) { NavigationAction(pendingState, 8, navState) }
        val navRouter = navState.router
        val onRemoveGroup = remember(navRouter) { navRouter::removeQbotRouteGroup }
        val callbacks = QbotListCallbacks(onBack, onRouteSelected, onRouteOpened, onPendingChanged, onRemoveGroup, onOpen)
        // Rebuilt on each recomposition from the current editing flag and visibility.
        val selection = Pair(uiState.value.isEditing, visible)
        val items = (navState.homeStore as QbotHomeStore).items
        val onMatch = remember(navState, viewModel) { QbotMatchHandler(null, navState, viewModel) }
        val onLink = remember(linkOpener) { LinkAction(7, linkOpener) }
        // Both hint actions share the same preferences and key, so the check and the mark read and
        // write the same entry.
        val isHintShown = remember(preferences, hintKey) { ReturnHintAction(preferences, hintKey, 0) }
        val markHintShown = remember(preferences, hintKey) { ReturnHintAction(preferences, hintKey, 1) }
        QbotListScreen(
            viewModel,
            repository,
            listState,
            theme,
            callbacks,
            onMatch,
            selection,
            items,
            listener,
            onLink,
            showHint,
            isHintShown,
            markHintShown,
        )
    }
}
