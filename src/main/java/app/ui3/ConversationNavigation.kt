/*
 * Keeps conversation back stack entries composed while an exchange or task detail screen covers
 * them. renderNavHost picks the covered entries and publishes their ids and the top entry id
 * through bodyLocal and titleLocal. It then draws each covered entry through one remembered
 * ConversationLayer, beneath the caller's content. renderContent blocks touches and accessibility
 * for each covered entry and gives it its own back dispatcher owner. renderTitle runs the title
 * effects for the top entry.
 */
@file:JvmName("ConversationNavigation")

package app.ui3

import androidx.compose.runtime.NonRestartableComposable
import androidx.compose.runtime.currentComposer
import app.navigation.restartGroup
import app.ui.DispatchLambda4
import androidx.activity.compose.LocalOnBackPressedDispatcherOwner
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.SaveableStateHolder
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.zIndex
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavController
import app.cytalio.Palette
import app.cytalio.QbotRoutes
import host.Locals

// Ids of the conversation entries covered by an exchange or task detail screen.
val bodyLocal = staticCompositionLocalOf<Set<String>> { emptySet() }

// Id of the top back stack entry.
val titleLocal = staticCompositionLocalOf<String?> { null }

@Composable
fun renderBody(
    key: NavBackStackEntry,
    content: SaveableStateHolder,
    routes: QbotRoutes,
    onBack: () -> Unit
) {
    // The key carries the entry id, so each entry restores its own saved state from the shared
    // holder.
    content.SaveableStateProvider("qbot-body:" + key.id) {
        EntryContent(key, onBack, routes)
    }
}

@Composable
fun renderNavHost(
    nav: NavController,
    routes: QbotRoutes?,
    onBack: () -> Unit,
    content: @Composable () -> Unit
) {
    // Without routes there is nothing to layer, so the content is drawn alone and none of the back
    // stack tracking runs.
    if (routes == null) {
        content()
        return
    }
    val backStack by nav.currentBackStack.collectAsState()
    val visibleEntries by nav.visibleEntries.collectAsState()
    val stateHolder = rememberSaveableStateHolder()
    val syncState = rememberSaveable { mutableStateOf<List<String>>(emptyList()) }
    // Only ids of conversation and exchange entries are kept, and these id lists, not the entries,
    // key the release effect below.
    val backStackIds = backStack.filter { isConversationEntry(it) }.map { it.id }
    val visibleIds = visibleEntries.filter { isConversationEntry(it) }.map { it.id }
    // Conversation entries below the topmost exchange or task detail screen are covered by it.
    val topIndex = backStack.indexOfLast { entry ->
        val route = entry.destination.route
        // Exchange routes match on the part before '?', while the task detail route must equal the
        // whole pattern string.
        route?.substringBefore('?') == "qbot-exchange" ||
            route == "qbot-task-detail?sessionId={sessionId}&botId={botId}&telemetryTaskId={telemetryTaskId}&telemetrySource={telemetrySource}"
    }
    // Example: a back stack of conversation A, exchange B and task detail C gives topIndex 2,
    // take(2) keeps A and B, and both pass isConversationEntry, so both are covered.
    val coveredEntries = if (topIndex >= 0) {
        backStack.take(topIndex).filter { isConversationEntry(it) }
    } else if (visibleEntries.any { entry ->
            val route = entry.destination.route
            route?.substringBefore('?') == "qbot-exchange" ||
                route == "qbot-task-detail?sessionId={sessionId}&botId={botId}&telemetryTaskId={telemetryTaskId}&telemetrySource={telemetrySource}"
        }
    ) {
        // No such screen is on the back stack but a visible entry is one, so every conversation
        // entry on the back stack counts as covered.
        backStack.filter { isConversationEntry(it) }
    } else {
        emptyList()
    }
    renderTitle(routes, backStack.lastOrNull())
    // The layer is remembered only per routes, holder and controller, so its back action reads
    // onBack through this state to reach the latest one.
    val currentOnBack by rememberUpdatedState(onBack)
    val layer = remember(routes, stateHolder, nav) {
        ConversationLayer(routes, stateHolder) {
            // The caller's onBack runs only when popBackStack reports that nothing was popped.
            if (!nav.popBackStack()) currentOnBack()
        }
    }
    LaunchedEffect(
        backStackIds,
        visibleIds,
        backStack.isNotEmpty(),
        block = conversationReleaseSync(nav, layer, syncState, stateHolder)
    )
    CompositionLocalProvider(
        LocalConversationLayer provides layer,
        bodyLocal provides coveredEntries.map { it.id }.toSet(),
        titleLocal provides backStack.lastOrNull()?.id
    ) {
        // Keying by id keeps each entry's remembered state in its own slot when other covered
        // entries are added or removed.
        for (entry in coveredEntries) {
            key(entry.id) {
                renderContent(entry) { layer.renderEntry(entry) }
            }
        }
        content()
    }
}

@Composable
fun renderContent(key: NavBackStackEntry, content: @Composable () -> Unit) {
    // This holder is provided as the back dispatcher owner, so back handlers inside the covered
    // content register with it rather than with the outer owner.
    val gestures = remember(key) { ActivityOwnerHolder(key) }
    // Covered layer: drawn below, hidden from accessibility and not reachable by touch.
    Box(
        Modifier
            .fillMaxSize(1f)
            .zIndex(-1f)
            .clearAndSetSemantics { }
            .pointerInput(Unit) {
                // Every change is consumed on the Initial pass, which reaches this box before its
                // children, so covered content sees only consumed events; the loop ends when the
                // pointer input coroutine is cancelled.
                awaitPointerEventScope {
                    while (true) {
                        awaitPointerEvent(PointerEventPass.Initial).changes.forEach { it.consume() }
                    }
                }
            }
    ) {
        CompositionLocalProvider(
            LocalOnBackPressedDispatcherOwner provides gestures,
            LocalCoveredLayer provides true,
            content = content
        )
    }
}

// The title's restart group recomposes through the frame,
// app.ui.DispatchLambda4 kind 1, which calls renderTitle again with its arguments.
@Composable
@NonRestartableComposable
fun renderTitle(routes: QbotRoutes, key: NavBackStackEntry?) {
    restartGroup(currentComposer, 0x7f0b0d13, 0, DispatchLambda4(routes, key, 0, 1)) { renderTitleBody(routes, key) }
}

@Composable
private fun renderTitleBody(routes: QbotRoutes, key: NavBackStackEntry?) {
    // The effect below is keyed only on routes, so it reads the newest entry through this state
    // instead of restarting on each back stack change.
    val currentEntry = rememberUpdatedState(key)
    val title = remember { mutableStateOf<String?>(null) }
    val messageHost = Locals.messageHost.current
    LaunchedEffect(routes, block = EntryTitleSync(routes, currentEntry, title))
    val message = title.value?.let { stringResource(2131887472, it) }
    LaunchedEffect(message, messageHost, block = TitleMessageSync(message, messageHost, title))
}

fun isConversationEntry(entry: NavBackStackEntry): Boolean {
    // A null route stays null and matches nothing; for example, 'qbot-exchange?x={x}' becomes
    // 'qbot-exchange' and counts, while a task detail route does not.
    val route = entry.destination.route?.substringBefore('?')
    return route == "qbot-conversation" || route == "qbot-exchange"
}
