package app.cytalio

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.List
import androidx.compose.material.icons.automirrored.filled.Send
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.IconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedTextField
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.repeatOnLifecycle
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.State
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotPage
import com.alnevio.mobile.features.qbot.QbotQuote
import androidx.hilt.navigation.compose.hiltViewModel
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.flow.map
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.ime
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.navigation.NamedNavArgument
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import app.core.AppUtils
import app.core.addNavigationRoute
import app.navigation.NavigationEntry
import com.alnevio.mobile.R

/**
 * The qbot navigator's destinations (QbotRoutes.attach): each reads its route's arguments from the back stack entry and
 * shows its screen while the qbot policy allows it; back pops the entry.
 */

/** The static form QbotRoutes calls: a destination at [route] with its [arguments], shown through [content]. */
fun AppUtils.addNavigationRouteDefault(
    builder: NavGraphBuilder,
    route: String,
    ctx: NavigationEntry,
    arguments: List<NamedNavArgument>,
    content: @Composable (NavBackStackEntry) -> Unit,
) = builder.addNavigationRoute(route, ctx, arguments) { entry -> content(entry) }

private fun NavBackStackEntry.argument(name: String): String? = arguments?.getString(name)?.takeIf { it.isNotBlank() }

/** A qbot screen: its title row with the close button, then [content]; back and close pop the entry. */
@Composable
private fun QbotRouteScreen(title: String, ctx: NavigationEntry, content: @Composable ColumnScope.() -> Unit) {
    BackHandler { ctx.pop() }
    Surface(Modifier.fillMaxSize(), color = MaterialTheme.colorScheme.surface) {
        Column(Modifier.fillMaxSize().padding(16.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text(title, style = MaterialTheme.typography.titleMedium, modifier = Modifier.weight(1f))
                TextButton(onClick = { ctx.pop() }) { Text(stringResource(R.string.qbot_close)) }
            }
            content()
        }
    }
}

/** "qbot-conversation?bizId&botId": the bot's conversation panel. */
@Composable
fun QbotConversationRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val botId = entry.argument("botId")
    val bizId = entry.argument("bizId")
    routes.renderIfEnabled {
        // The bot's repository (QbotProfileRepository2.refreshProfile) names it: its title is the name the user gave it.
        val connector = qbotConnector(LocalContext.current)
        var attempt by remember(botId) { mutableIntStateOf(0) }
        var failure by remember(botId) { mutableStateOf<Throwable?>(null) }
        val repository = produceState<QbotRepository?>(null, botId, attempt) {
            failure = null
            value = botId?.let { id ->
                runCatching { connector.store.refreshProfile(id) }
                    .onFailure { if (it is CancellationException) throw it; failure = it }
                    .getOrNull()
            }
        }.value
        QbotRouteScreen(repository?.profileResponse?.displayName ?: stringResource(R.string.qbot_conversation_title), ctx) {
            if (botId != null) repository?.let { QbotConversation(botId, it, ctx) } else bizId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
            // A failed load shows its error; a tap loads the bot's repository again.
            if (botId != null && repository == null && failure != null) {
                TextButton(onClick = { attempt++ }, modifier = Modifier.testTag("qbot.conversation.retry")) {
                    Text(stringResource(R.string.qbot_error_retry))
                }
            }
        }
    }
}

/** The name the user gave the bot [botId] (its profile's display name, QbotProfileRepository2.refreshProfile); null until it loads. */
@Composable
internal fun qbotName(botId: String?): String? {
    val connector = qbotConnector(LocalContext.current)
    return produceState<String?>(null, botId) {
        value = botId?.let { runCatching { connector.store.refreshProfile(it).profileResponse?.displayName }.getOrNull() }
    }.value
}

/**
 * The bot's conversation over its repository (QbotProfileRepository2.refreshProfile): the newest page of its items,
 * the latest at the bottom, read again each time the bot's event stream (from the page's resume cursor) brings an item; the newest
 * item shown is marked read, which clears the bot's unread count. A long press quotes an item, and a quoted reply shows
 * its quote chain (getQuoteChain). The composer is the conversation view model's draft controller: it sends the user
 * event its submit builds (QbotSubmitAction) while its rule allows it (QbotComposerState.isReadyToSend).
 */
@Composable
private fun ColumnScope.QbotConversation(botId: String, repository: QbotRepository, ctx: NavigationEntry) {
    var items by remember(repository) { mutableStateOf<List<QbotItem>>(emptyList()) }
    var chains by remember(repository) { mutableStateOf<Map<String, List<QbotItem>>>(emptyMap()) }
    suspend fun reload(): QbotPage {
        val page = repository.fetchVmPage(emptyMap())
        // The quote chains load first, so an item shows with its chain.
        chains = page.data.filter { it.summary.quote != null }.associate { it.id to repository.getQuoteChain(it.id).data.drop(1) }
        items = page.data
        page.data.firstOrNull { !it.isRead }?.let { repository.readItem(it.id) }
        return page
    }
    val viewModel: QbotConversationViewModel = hiltViewModel()
    // The view model counts as resumed while the screen's lifecycle is (the QbotLoadingJob).
    val lifecycle = androidx.lifecycle.compose.LocalLifecycleOwner.current.lifecycle
    LaunchedEffect(viewModel, lifecycle) {
        lifecycle.repeatOnLifecycle(androidx.lifecycle.Lifecycle.State.RESUMED) { QbotLoadingJob(viewModel)(this) }
    }
    LaunchedEffect(repository) {
        try {
            val page = reload()
            // The bot's event stream runs as the conversation view model's (StreamConnectJob: each event applies the
            // newest page to its message window, QbotWindow); a change of the window's items reads the page here again.
            viewModel.connectTo(repository)
            viewModel.ensureSessionOpened(repository)
            coroutineScope {
                // The profile check (WaitConnectorCoroutine): the bot's profile and status for the status line.
                launch { runCatching { WaitConnectorCoroutine(viewModel, viewModel.generation, repository)(this) } }
                val reloads = launch { viewModel.state.map { it.items }.distinctUntilChanged().drop(1).collect { reload() } }
                viewModel.runStreamLoop(viewModel.generation, repository, page.resumeCursor)
                reloads.cancel()
            }
        } catch (error: CancellationException) {
            throw error
        } catch (error: Exception) {
            QbotLog.i("qbot conversation event=stream_stopped category=${error.javaClass.simpleName}")
        }
    }
    var schedulesShown by remember(repository) { mutableStateOf(false) }
    // The conversation's menu items (the MenuItemClickLambda kinds 2, 1 and 3: artifacts, followups,
    // settings): each closes the menu sheet, logs its choice and opens its page; no analytics tracker is handed in.
    val menuSheet = remember { mutableStateOf(false) }
    val openArtifacts = remember(botId) { MenuItemClickLambda(null, { ctx.navigate("qbot-artifacts", mapOf("botId" to botId)) }, menuSheet, 2) }
    val openSchedules = remember(repository) { MenuItemClickLambda(null, { schedulesShown = true }, menuSheet, 1) }
    val openSettings = remember(botId, repository) {
        MenuItemClickLambda(null, QbotNavigationTask(viewModel, repository, "conversation", 1), menuSheet, 3)
    }
    // The bot's settings and artifacts pages (the qbot navigator's routes for this bot).
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        IconButton({ openArtifacts() }, Modifier.testTag("qbot.artifacts")) {
            Icon(Icons.AutoMirrored.Filled.List, contentDescription = null)
        }
        IconButton({ openSchedules() }, Modifier.testTag("qbot.conversation.schedules")) {
            Icon(Icons.Filled.DateRange, contentDescription = null)
        }
        IconButton({ openSettings() }, Modifier.testTag("qbot.conversation.settings")) {
            Icon(Icons.Filled.Settings, contentDescription = null)
        }
    }
    // The bot's schedules show in place of its items (the QbotScheduleListState.visible), left by back.
    if (schedulesShown) {
        QbotScheduleList(repository, viewModel) { schedulesShown = false }
        return
    }
    // The composer is the conversation view model's draft controller: its session is the bot's repository, its text,
    // quote and send go through the draft actions (DraftAction kinds 2, 0 and 3).
    val composer = viewModel.submissionController
    LaunchedEffect(composer, repository) {
        viewModel.connectTo(repository)
        composer.attachSession(repository)
        composer.activate(true)
    }
    val draft by composer.stateHolder.collectAsState()
    // The bot's status line (the ComposableSlotFactory mode 0 over the conversation's state: typing while
    // an item streams or a send waits, offline on a failed connection), faded while the bot is paused.
    val conversationState by viewModel.state.collectAsState()
    val statusRow = remember(conversationState, draft.botPaused) { ComposableSlotFactory(conversationState, draft.botPaused, 0) }
    statusRow(null, currentComposer, 0)
    // A long press quotes an item through the handler (kind 0): the quote chain loader is reset, and
    // the item's text, or its fallback when blank, becomes the composer's quote.
    @Suppress("UNCHECKED_CAST")
    val quoteState = viewModel.itemLoader.state.collectAsState() as State<QbotQuoteState>
    val quoting = remember { mutableStateOf(false) }
    val quoteItem = remember(viewModel) { QbotItemHandler(viewModel, quoting, quoteState, 0) }
    // Newest first from the bottom; a new latest item scrolls into view.
    val listState = rememberLazyListState()
    LaunchedEffect(items.firstOrNull()?.id) { listState.scrollToItem(0) }
    // A drag of the list that starts over the keyboard hides it (SessionWarmup: StateCollector kind 5).
    val imeInsets = WindowInsets.ime
    val density = LocalDensity.current
    val focusManager = LocalFocusManager.current
    val keyboard = LocalSoftwareKeyboardController.current
    if (keyboard != null) LaunchedEffect(listState, keyboard) { SessionWarmup(listState, imeInsets, density, focusManager, keyboard).run() }
    // The list's viewport (the DeferredAction2 kind 2, each item its own group, no top inset) goes to the
    // conversation's sync (QbotSyncTask): the follow flag, the page window, the card runner, the shown items' read
    // marks and the adjacent pages follow what the list shows.
    val viewState = remember(viewModel) { mutableStateOf(viewModel.state.value) }
    LaunchedEffect(viewModel) { viewModel.state.collect { viewState.value = it } }
    val groups = rememberUpdatedState(items.map { listOf(it) })
    val groupIndex = rememberUpdatedState(items.withIndex().associate { it.value.id to it.index })
    val following = remember { mutableStateOf(true) }
    val latestScrolls = remember { mutableIntStateOf(0) }
    val lastFollowed = remember { mutableStateOf(0L) }
    LaunchedEffect(listState, viewModel) {
        val viewport = DeferredAction2(0, 2, listState, viewState, groupIndex, groups)
        androidx.compose.runtime.snapshotFlow { viewport() as QbotViewport }
            .collect(QbotSyncTask(viewModel, density.density, viewState, following, latestScrolls, lastFollowed, listState))
    }
    LazyColumn(Modifier.weight(1f).fillMaxWidth(), listState, reverseLayout = true, verticalArrangement = Arrangement.spacedBy(8.dp)) {
        items(items, key = { it.id }) { item ->
            Column(Modifier.fillMaxWidth().combinedClickable(onLongClick = { quoteItem(item, null) }) {}.testTag("qbot.item.${item.id}")) {
                chains[item.id]?.forEach { quoted ->
                    Text("> " + quoted.summary.text.orEmpty(), style = MaterialTheme.typography.bodySmall)
                }
                // The bot's items are headed by its name, as its list row names it; the user's own carry none.
                if (item.role != "user") Text(repository.profileResponse?.displayName.orEmpty(), style = MaterialTheme.typography.labelSmall)
                Text(item.summary.text.orEmpty())
            }
        }
    }
    // The composer is ForwardingTask kind 0 ( showContent over the draft controller and its state),
    // the send button in the theme's accent.
    val theme = app.ui.getThemeLocals()
    val colors = AvatarColors(theme.accent.value.toLong(), theme.fill.value.toLong(), theme.onPrimary.value.toLong(), theme.textPrimary.value.toLong(), 0.6f)
    val field = remember(composer) { app.core2.TaggedWrapper(0) }
    val placeholder = stringResource(R.string.qbot_input_placeholder)
    ForwardingTask(field, composer, draft, !draft.botPaused, false, { _: String -> }, placeholder, false, colors, 0).invoke(currentComposer, 0)
}

/** "qbot-exchange?botId&exchangeMessageId&peerName": one exchange of the bot with a peer. */
@Composable
fun QbotExchangeRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val peerName = entry.argument("peerName")
    val messageId = entry.argument("exchangeMessageId")
    routes.renderIfEnabled {
        QbotRouteScreen(peerName ?: entry.argument("botId") ?: stringResource(R.string.qbot_conversation_title), ctx) {
            messageId?.let { Text(it, style = MaterialTheme.typography.bodySmall) }
        }
    }
}

/**
 * "qbot-settings?botId&telemetrySource": the bot's settings, as the route content shows them
 * (TelemetrySourceContent kind 1: the settings route in a themed card, back through the entry's route callback).
 */
@Composable
fun QbotSettingsRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    val botId = entry.arguments?.getString("botId")
    routes.renderIfEnabled {
        val content = remember(entry, ctx, botId, routes) { TelemetrySourceContent(entry, ctx, botId, routes, 1) }
        content.invoke(currentComposer, 0)
    }
}

/**
 * "qbot-artifacts?botId": the bot's artifacts, as the route body shows them (PanelLambda kind 1: the
 * artifact panel over the routes' clock and audit log, back and item navigation through the entry).
 */
@Composable
fun QbotArtifactsRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    routes.renderIfEnabled {
        val content = remember(routes, ctx) { PanelLambda(routes, ctx, 1) }
        content.invoke(currentComposer, 0)
    }
}

/**
 * "qbot-artifact-detail?resourceRef&byFileId&reloadFile&artifactName&artifactSize&attachmentBotId&attachmentOwner&botId
 * &imageGallery": one artifact, as the route body shows it (PanelLambda kind 3: the artifact panel
 * over the routes' clock and audit log, back through the entry; the detail's view model reads the arguments from the
 * entry's saved state).
 */
@Composable
fun QbotArtifactDetailRoute(routes: QbotRoutes, ctx: NavigationEntry, entry: NavBackStackEntry) {
    routes.renderIfEnabled {
        val content = remember(routes, ctx) { PanelLambda(routes, ctx, 3) }
        content.invoke(currentComposer, 0)
    }
}
