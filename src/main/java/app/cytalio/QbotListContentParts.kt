package app.cytalio

import android.content.Context
import android.content.SharedPreferences
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.lifecycle.ViewModel
import app.diagnostics.AppLogger
import app.home.QbotHomeState
import app.ui.AppTheme
import com.alnevio.mobile.core.router.NavLayout
import com.alnevio.mobile.features.qbot.QbotProfileResponse
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Where the qbot home list's routes act: the scope its route actions run in. */
typealias QbotActionScope = CoroutineScope

/** The qbot home's navigation: the repository, list and home store it holds, and its route groups. */
class QbotNavigationState(
    val repository: Any,
    val listState: Any,
    val router: QbotRouteGroups,
    val homeStore: Any,
) {
    /** Whether a route change waits on the list, as the list's pending state last said. */
    var pending = false
}

/** The qbot routes opened from the list, grouped by bot. */
class QbotRouteGroups {
    val groups = mutableStateListOf<String>()

    fun removeQbotRouteGroup(id: String) {
        groups.remove(id)
    }
}

class QbotListState(val lazyListState: LazyListState = LazyListState())

/** The bots the qbot home lists. */
class QbotHomeStore {
    val items = mutableStateListOf<QbotProfileResponse>()
}

/** The qbot home's view model: the filter query the list matches bots against. */
class QbotHomeViewModel : ViewModel() {
    val query = mutableStateOf("")
}

fun interface QbotLinkOpener {
    fun open(url: String)
}

data class QbotListUiState(val isEditing: Boolean = false, val isSearching: Boolean = false)

/** A bot picked on the list: kind 0 selects it, kind 1 opens it, in [scope]. */
class QbotRouteAction(
    val scope: QbotActionScope,
    val onSelect: (String) -> Unit,
    val onOpen: (String) -> Unit,
    val kind: Int,
) : (String) -> Unit {
    override fun invoke(id: String) {
        scope.launch { if (kind == 0) onSelect(id) else onOpen(id) }
    }
}

class QbotListCallbacks(
    val onBack: () -> Unit,
    val onRouteSelected: (String) -> Unit,
    val onRouteOpened: (String) -> Unit,
    val onPendingChanged: () -> Unit,
    val onRemoveGroup: (String) -> Unit,
    val onOpen: (String) -> Unit,
)

/** Whether a bot shows on the list: its name holds the view model's query ([query] when given). */
class QbotMatchHandler(
    val query: String?,
    val navState: QbotNavigationState,
    val viewModel: QbotHomeViewModel,
) : (QbotProfileResponse) -> Boolean {
    override fun invoke(profile: QbotProfileResponse): Boolean =
        profile.displayName.contains(query ?: viewModel.query.value, ignoreCase = true)
}

/** The return hint's flag: kind 0 reads whether it was shown, kind 1 marks it shown. */
class ReturnHintAction(val preferences: SharedPreferences, val key: String, val kind: Int) : () -> Boolean {
    override fun invoke(): Boolean {
        if (kind == 1) preferences.edit().putBoolean(key, true).apply()
        return preferences.getBoolean(key, false)
    }
}

/** A screen's event tracker: each event is logged under the screen's name. */
class QbotTracker(val screen: String) {
    fun track(event: String) = AppLogger.info("Alnevio.Qbot", "screen=$screen event=$event")
}

@Composable
fun rememberQbotTracker(screen: String): QbotTracker = remember(screen) { QbotTracker(screen) }

/** Tracks [event] once each time it enters the composition. */
@Composable
fun TrackQbotEvent(tracker: QbotTracker, event: String) {
    LaunchedEffect(tracker, event) { tracker.track(event) }
}

/**
 * The qbot home list in its card: builds [QbotListContent] from the home's state, keeping one UI
 * state per account; the hosting menu's toggle closes the list.
 */
@Composable
fun QbotListContent(
    context: Context,
    homeState: QbotHomeState,
    visible: Boolean,
    navState: QbotNavigationState,
    listVisible: MutableState<Boolean>,
    routeName: String,
    modifier: Modifier,
    scope: QbotActionScope,
    onBack: () -> Unit,
    onSelect: (String) -> Unit,
    onOpen: (String) -> Unit,
    user: SourceKey,
    viewModel: QbotHomeViewModel,
    pendingState: MutableState<Boolean>,
    linkOpener: QbotLinkOpener,
    layoutState: MutableState<NavLayout>,
    selectedState: MutableState<String?>,
) {
    val uiState = remember(user) { mutableStateOf(QbotListUiState()) }
    val listener: (Any?, Any?, Any?) -> Unit = { id, _, _ -> selectedState.value = id as? String }
    Box(modifier) {
        QbotListContent(
            context, homeState, visible, navState, listVisible, routeName, onBack, scope, onSelect, onOpen,
            pendingState, viewModel, AppTheme, listener, linkOpener, layoutState, uiState,
        )()
    }
}
