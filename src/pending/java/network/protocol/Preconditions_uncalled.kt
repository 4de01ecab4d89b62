// Functions that R8 merged into network.protocol.Preconditions (network/protocol/Preconditions.kt) that no file calls
// (the credit-campaign sheet, the overlay host, the artifact detail, pager and list screens, the invitation
// code bar, and their helpers), over types no file declares; moved here line for line, out of the build (listed in
// repeats.txt). ShareHttpsLink went back (it compiles in Preconditions, over its startSystemShare).
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.protocol

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.hilt.navigation.compose.hiltViewModel
import artifacts.ArtifactItem
import artifacts.ArtifactListActions
import artifacts.ArtifactPage
import artifacts.ArtifactSource
import artifacts.LocalEmbeddedArtifact
import artifacts.LocalShareToken
import app.cytalio.LocalThumbnailLoader
import audit.ArtifactAudit
import audit.TrackArtifactAudit
import com.alnevio.mobile.R
import com.alnevio.mobile.features.credits.CreditCampaign
import credits.CampaignSheetState
import credits.InvitationCodeForm
import app.benefits.InvitationViewModel
import data.ArtifactApi
import data.ArtifactRepository
import di.ArtifactDependencies
import download.ArtifactDownloader
import kotlinx.coroutines.launch
import mappers.campaignTitle
import mappers.toArtifactItem
import model.ArtifactUiModel
import model.ModelOption
import model.ScopeKeys
import app.model.ArtifactAccessMode
import overlay.LocalOverlayHost
import overlay.LocalOverlayScope
import overlay.LocalOverlaysEnabled
import overlay.OverlayHostState
import overlay.OverlayScope
import q4.f_2
import qbot.ArtifactsViewModel
import qbot.TrackScreenEvent
import qbot.rememberScreenTracker
import qbotui.ArtifactDetailContent
import qbotui.ArtifactDetailController
import qbotui.ArtifactListContent
import qbotui.ErrorBanner
import qbotui.toUiModel
import session.AppSession
import app.automation.JsonFields
import tasks.PendingRunState
import tasks.ScheduledTask
import tasks.TaskRun
import theme.AppDialog
import theme.AppDialogStyle
import theme.LocalImmersiveChrome
import theme.LocalShareMode
import theme.LocalSurfaceStyle
import theme.SurfaceStyle
import app.cytalio.accentColor
import app.ui.SettingsTheme.cardColor
import theme.dialogContainerColor
import theme.linkColor
import theme.onAccentColor
import app.ui.SettingsTheme.primaryText as primaryTextColor
import app.ui.SettingsTheme.secondaryTextColor
import version.SemanticVersion
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.time.Instant
import java.util.regex.Pattern

internal object PreconditionsUncalled {
    fun isFeatureEnabled(featureId: String?, statuses: List<ModelOption>, defaultEnabled: Boolean): Boolean =
        when {
            // A null or blank id is always false.
            featureId == null || featureId.isBlank() -> false
            else -> {
                val status = statuses.firstOrNull { it.id == featureId }
                // With no matching status, defaultEnabled decides.
                status?.available == true || (status == null && defaultEnabled)
            }
        }
    fun parseVersionTriple(
        input: String?,
    ): SemanticVersion? {
        val version = input ?: return null
        if (version.isBlank()) return null
        // All three numeric parts are required, so "1.2" returns null. Anything after a hyphen
        // becomes the suffix: "1.2.3-beta" gives (1, 2, 3, "beta"), and "1.2.3" gives an empty
        // suffix.
        val matcher = Pattern.compile("(\\d+)(?:\\.(\\d+))(?:\\.(\\d+))(?:-(.+))?").matcher(version)
        if (!matcher.matches()) return null
        // A part too large for Int throws NumberFormatException instead of returning null.
        return SemanticVersion(
            (matcher.group(1) ?: return null).toInt(),
            (matcher.group(2) ?: return null).toInt(),
            (matcher.group(3) ?: return null).toInt(),
            matcher.group(4) ?: "",
        )
    }
    /**
     * Returns a new map without the task's entry once a matching run shows up. The input map is
     * never modified.
     */
    fun filterRunsForTask(
        activeRuns: Map<String, PendingRunState>,
        task: ScheduledTask,
        runs: List<TaskRun>,
    ): Map<String, PendingRunState> {
        // The map comes back unchanged unless the task has a pending entry that is still awaiting,
        // the task is enabled, and at least one run is given.
        val state = activeRuns[task.id()] ?: return activeRuns
        if (!task.isEnabled() || !state.awaiting || runs.isEmpty()) {
            return activeRuns
        }
        // The first run that is still running, or that was created no earlier than 5 seconds
        // before the pending start, clears the task's entry. With startedAt 100_000, a run created
        // at 96_000 clears it and one created at 94_000 is skipped.
        for (run in runs) {
            if (run.status() != "running") {
                // A created_at that is missing or fails to parse becomes Long.MIN_VALUE, so such a
                // finished run is always skipped.
                val createdAt =
                    runCatching { Instant.parse(JsonFields.getString("created_at", run.json)) }
                        .getOrNull()
                // Finished runs older than the pending start do not count.
                if ((createdAt?.toEpochMilli() ?: Long.MIN_VALUE) < state.startedAt - 5_000) {
                    continue
                }
            }
            return activeRuns - task.id()
        }
        return activeRuns
    }
    fun setViewTagData(view: View, value: f_2?) {
        view.setTag(R.id.is_viewtag_private, value)
    }
    /**
     * Returns 64 lowercase hex characters. Whitespace and all trailing slashes are stripped first,
     * so "a/b//" and " a/b" give the same key.
     */
    @Throws(NoSuchAlgorithmException::class)
    fun computeSha256Key(input: String): String {
        AppSession.ensureInitialized()
        val digest = MessageDigest.getInstance("SHA-256")
        // Masking with 0xFF keeps negative bytes positive, and padStart keeps two digits. Byte -1
        // becomes "ff" and byte 10 becomes "0a".
        return digest.digest(
            ScopeKeys.key(input.trim().trimEnd('/'), "global").toByteArray(Charsets.UTF_8),
        ).joinToString("") { b -> (b.toInt() and 0xFF).toString(16).padStart(2, '0') }
    }
    /**
     * Whitespace-only titles count as blank; otherwise the same instance is returned.
     */
    fun withDefaultName(base: ArtifactItem, fallback: String): ArtifactItem =
        if (base.title.isBlank()) {
            base.copy(title = fallback)
        } else {
            base
        }
    @Composable
    fun ColumnScope.CreditCampaignSheet(state: CampaignSheetState, onClaim: () -> Unit) {
        val language = LocalConfiguration.current.locales[0].language
        val untitled = stringResource(2131886902)
        val expiring = state.expiringCampaigns
        val campaigns = state.campaigns
        val separator = stringResource(2131886899)
        // Remembered, so the title lambda is rebuilt only when the language or fallback title
        // changes.
        val expiringTitle = remember(language, untitled) {
            { campaign: CreditCampaign -> campaignTitle(campaign, language, untitled) }
        }
        val expiringNames = expiring.joinToString(separator = separator, transform = expiringTitle)
        val intro = stringResource(2131886897)
        // With no expiring campaigns the note is empty, and the description is the intro alone.
        val expiringNote = if (state.expiringCampaigns.isEmpty()) "" else stringResource(2131886898, expiringNames)
        val description = intro + expiringNote
        val accent = accentColor()
        val primaryText = primaryTextColor()
        // The weight with fill = false lets this column shrink and scroll. Weighted children are
        // measured last, so the claim button column below keeps its space.
        Column(
            modifier = Modifier
                .weight(1f, fill = false)
                .fillMaxWidth()
                .verticalScroll(rememberScrollState())
                .padding(horizontal = 16.dp)
                .testTag("credits.campaignSheet"),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Image(
                painter = painterResource(2131230829),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth().aspectRatio(2.4689655f),
            )
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 16.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                Text(stringResource(2131886900), color = primaryText, fontSize = 15.sp, lineHeight = 20.sp)
                var totalCredits = 0L
                for (campaign in campaigns) {
                    // Summed as Long so large credit values cannot overflow Int. Every campaign
                    // must carry a benefit, or this throws NullPointerException.
                    totalCredits += campaign.benefit!!.credits.toLong()
                }
                Text(
                    stringResource(2131886903, totalCredits),
                    color = accent,
                    fontSize = 28.sp,
                    fontWeight = FontWeight.SemiBold,
                    lineHeight = 32.sp,
                )
                Text(
                    description,
                    color = secondaryTextColor(),
                    fontSize = 13.sp,
                    textAlign = TextAlign.Center,
                    lineHeight = 20.sp,
                )
            }
            Column(
                modifier = Modifier.fillMaxWidth().padding(vertical = 12.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                for (campaign in campaigns) {
                    val title = campaignTitle(campaign, language, untitled)
                    BoxWithConstraints(
                        Modifier
                            .fillMaxWidth()
                            .background(cardColor(), RoundedCornerShape(12.dp))
                            .padding(horizontal = 16.dp, vertical = 12.dp),
                    ) {
                        Text(title, color = primaryText, fontSize = 14.sp)
                    }
                }
            }
            if (state.hasError) {
                Text(
                    stringResource(2131886895),
                    color = MaterialTheme.colorScheme.error,
                    fontSize = 13.sp,
                    lineHeight = 20.sp,
                )
            }
        }
        Column(
            modifier = Modifier.fillMaxWidth().padding(start = 16.dp, top = 16.dp, end = 16.dp, bottom = 24.dp),
            horizontalAlignment = Alignment.Start,
        ) {
            Button(
                onClick = onClaim,
                modifier = Modifier.fillMaxWidth().heightIn(min = 48.dp).testTag("credits.claimButton"),
                enabled = !state.isClaiming,
                shape = RoundedCornerShape(12.dp),
                colors = ButtonDefaults.buttonColors(containerColor = accent, contentColor = onAccentColor()),
            ) {
                // While claiming, the button is disabled and shows a spinner in its content color
                // instead of the label.
                if (state.isClaiming) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = LocalContentColor.current,
                        strokeWidth = 2.dp,
                    )
                } else {
                    Text(stringResource(2131886896), fontSize = 15.sp)
                }
            }
        }
    }
    // OverlayHost went back to Preconditions.kt: the login screen calls it (as ScopedScreen).
    @Composable
    fun ArtifactDetailRoute(
        deps: ArtifactDependencies,
        viewModel: ArtifactsViewModel,
        index: Int,
        shareId: String?,
        onBack: () -> Unit,
    ) {
        val isFile = viewModel.isFile
        val sourceKey =
            if (shareId != null) {
                (if (isFile) "file" else "ref") + ":" + shareId + ":" + viewModel.artifactRef
            } else {
                null
            }
        val defaultTitle = stringResource(2131887662)
        val ref = viewModel.artifactRef
        // A change of index or source key drops all state below, including the detail's controller
        // and session.
        key(index, sourceKey) {
            val source = remember(viewModel, index, sourceKey, defaultTitle) {
                ArtifactSource(
                    { viewModel.loadContent(index, ref) },
                    { viewModel.shareLink(index, ref, sourceKey) },
                    { viewModel.resolveTitle(index, ref, defaultTitle) },
                    sourceKey,
                    viewModel.canEdit,
                    { name, content -> viewModel.saveContent(ref, index, name, content) },
                    { name, content -> viewModel.renameArtifact(ref, index, name, content) },
                )
            }
            val thumbnailRef = viewModel.artifactRef
            val thumbnail =
                if (thumbnailRef != null) viewModel.details?.thumbnails?.get(thumbnailRef) else null
            // Wraps an already known thumbnail in a suspend loader, or is null when there is none.
            val thumbnailLoader = remember(thumbnail, index) {
                if (thumbnail != null) suspend { thumbnail } else null
            }
            // Only shared views get the embedded, immersive surface and the thumbnail loader. In
            // both branches a file gets the default title when its own is blank.
            if (!viewModel.isShared() && viewModel.shareToken == null) {
                ArtifactDetail(
                    deps,
                    if (isFile) withDefaultName(viewModel.currentItem(), defaultTitle) else viewModel.currentItem(),
                    source,
                    onBack,
                )
            } else {
                CompositionLocalProvider(
                    LocalEmbeddedArtifact provides true,
                    LocalThumbnailLoader provides thumbnailLoader,
                    LocalSurfaceStyle provides SurfaceStyle.Immersive,
                    LocalImmersiveChrome provides true,
                ) {
                    ArtifactDetail(
                        deps,
                        if (isFile) withDefaultName(viewModel.currentItem(), defaultTitle) else viewModel.currentItem(),
                        source,
                        onBack,
                    )
                }
            }
        }
    }
    @Composable
    fun ArtifactDetail(deps: ArtifactDependencies, item: ArtifactItem, source: ArtifactSource, back: () -> Unit) {
        Box(Modifier.fillMaxSize().testTag("qbot.artifact.detail")) {
            // deps.repository and deps.api must be the concrete ArtifactRepository and
            // ArtifactApi. Any other type throws ClassCastException here and when the controller
            // is built.
            val repository = deps.repository as ArtifactRepository
            val ref = item.ref
            val context = LocalContext.current
            val coroutineScope = rememberCoroutineScope()
            val copiedMessage = stringResource(2131886174)
            // Each artifact ref gets a new session. The controller depends on it and is rebuilt
            // with it.
            val session = remember(ref) { repository.newSession() }
            val controller = remember(ref, session, source.shareKey) {
                ArtifactDetailController(item, source, session, deps.api as ArtifactApi)
            }
            // Seeded from the first item passed for this ref. Later items with the same ref do not
            // replace it.
            val currentItem = remember(ref) { mutableStateOf(item) }
            val downloader = remember(repository) { ArtifactDownloader(repository) { it } }
            val shareMode = LocalShareMode.current
            val shareToken = LocalShareToken.current
            // Each controller is closed when it is replaced or when the screen leaves composition.
            DisposableEffect(controller) {
                onDispose { controller.close() }
            }
            val uiModel = toUiModel(currentItem.value)
            val authorize = remember(controller) { controller::authorize }
            val openSession = remember(session) { { session.open() } }
            // Download and share read currentItem when invoked, not when the lambda was built.
            val onDownload = remember(controller, currentItem, downloader, shareToken) {
                val action: suspend (Uri) -> Unit = { destination ->
                    controller.download(destination, downloader, shareToken, currentItem.value)
                }
                action
            }
            val onShare = remember(controller, currentItem, downloader, shareToken) {
                val action: suspend (String) -> Unit = { format ->
                    controller.share(format, downloader, shareToken, currentItem.value)
                }
                action
            }
            val onSave = remember(controller, source) {
                val action: suspend (String, String) -> Unit = { name, content ->
                    controller.save(source, name, content)
                }
                action
            }
            // Copying runs in the composition's scope, so it is cancelled if the screen leaves
            // before it finishes.
            val onCopy = remember(coroutineScope, controller, context, copiedMessage) {
                { label: String, text: String ->
                    coroutineScope.launch { controller.copyToClipboard(context, label, text, copiedMessage) }
                }
            }
            ArtifactDetailContent(
                uiModel,
                back,
                shareMode,
                openSession,
                onDownload,
                onShare,
                onSave,
                null,
                onCopy,
                authorize,
                source.saveContent,
                source.renameArtifact,
            )
        }
    }
    @Composable
    fun ArtifactPagerRoute(
        deps: ArtifactDependencies,
        viewModel: ArtifactsViewModel,
        index: Int,
        shareId: String?,
        onBack: () -> Unit,
    ) {
        var items = viewModel.items
        // With an empty list, the pager shows the single current item.
        if (items.isEmpty()) {
            items = listOf(viewModel.currentItem())
        }
        // Pages are rebuilt only when index, view model or share id change. A new items list alone
        // keeps the old pages.
        val pages = remember(index, viewModel, shareId) {
            val pages = ArrayList<ArtifactPage>(items.size)
            for (item in items) {
                // Uses the same key format as the single detail route, with each page's own ref.
                val sourceKey =
                    if (shareId != null) {
                        (if (viewModel.isFile) "file" else "ref") + ":" + shareId + ":" + item.ref
                    } else {
                        null
                    }
                val source = ArtifactSource(
                    { viewModel.loadContent(index, item) },
                    { viewModel.shareLink(index, sourceKey) },
                    { viewModel.resolveTitle(index, item) },
                    sourceKey,
                    viewModel.canEdit,
                    { name, content -> viewModel.saveContent(index, item, name, content) },
                    { name, content -> viewModel.renameArtifact(index, item, name, content) },
                )
                val thumbnail = viewModel.details?.thumbnails?.get(item.ref)
                pages.add(ArtifactPage(item, source, if (thumbnail != null) suspend { thumbnail } else null))
            }
            pages
        }
        CompositionLocalProvider(
            LocalEmbeddedArtifact provides true,
            LocalSurfaceStyle provides SurfaceStyle.Immersive,
            LocalImmersiveChrome provides true,
        ) {
            val pagerState = rememberPagerState { pages.size }
            HorizontalPager(state = pagerState, modifier = Modifier.fillMaxSize()) { page ->
                val artifactPage = pages[page]
                CompositionLocalProvider(LocalThumbnailLoader provides artifactPage.thumbnailLoader) {
                    ArtifactDetail(deps, artifactPage.item, artifactPage.source, onBack)
                }
            }
        }
    }
    @Composable
    fun ArtifactsScreen(
        deps: ArtifactDependencies,
        audit: ArtifactAudit,
        back: () -> Unit,
        open: (String, String?) -> Unit,
    ) {
        val viewModel: ArtifactsViewModel = hiltViewModel()
        val shareToken = viewModel.shareToken
        val listState = viewModel.listState.collectAsState()
        val shareCode = viewModel.shareCode.collectAsState()
        val selectedIndex = viewModel.selectedIndex.collectAsState()
        val routeName = if (shareCode.value == null) null else viewModel.routeName
        // Falls back to artifactRef when the selected index is outside the list.
        val currentRef = viewModel.items.getOrNull(selectedIndex.value)?.ref ?: viewModel.artifactRef
        TrackArtifactAudit(audit, routeName, currentRef, viewModel.isFile)
        // Without an artifact ref the list is shown; otherwise the detail route for that ref.
        if (viewModel.artifactRef == null) {
            val tracker = rememberScreenTracker("qbot_artifacts", viewModel.routeName, "route")
            TrackScreenEvent(tracker, "qbot_artifact_page_visit")
            // A new list generation discards the list subtree's remembered state.
            key(listState.value.generation) {
                Box(Modifier.fillMaxSize().testTag("qbot.artifacts")) {
                    val items = listState.value.artifacts.map { toArtifactItem(it) }
                    val loading = listState.value.loading
                    val loadingMore = listState.value.loadingMore
                    val failed = listState.value.error != null
                    val onOpen = remember(viewModel, listState, tracker, open) {
                        { item: ArtifactItem ->
                            tracker.trackOpen(item.ref)
                            open(item.ref, viewModel.routeName)
                        }
                    }
                    val pager = viewModel.pager
                    val loadMore = remember(pager) { pager::loadMore }
                    val retry = remember(viewModel) { viewModel::retry }
                    val actions = ArtifactListActions(back, onOpen, loadMore, retry)
                    val uiItems = remember(items) { items.map { toUiModel(it) } }
                    val onItemClick = remember(actions) {
                        { uiItem: ArtifactUiModel -> actions.onOpen(uiItem.item) }
                    }
                    // Full-screen loading appears only when there is nothing to show. With items
                    // present, the same flag drives the refresh indicator.
                    ArtifactListContent(
                        uiItems,
                        actions.onBack,
                        onItemClick,
                        loading && uiItems.isEmpty(),
                        loadingMore,
                        loading && uiItems.isNotEmpty(),
                        if (failed) ErrorBanner("", "") else null,
                        actions.onLoadMore,
                        actions.onRetry,
                    )
                }
            }
        } else {
            // A share token forces VIEW_AND_SHARE; otherwise the inherited mode is kept.
            val shareMode = if (shareToken != null) ArtifactAccessMode.VIEW_AND_SHARE else LocalShareMode.current
            CompositionLocalProvider(
                LocalShareMode provides shareMode,
                LocalShareToken provides shareToken,
            ) {
                ArtifactDetailRoute(deps, viewModel, listState.value.generation, shareCode.value, back)
            }
        }
    }
    @Composable
    internal fun InvitationCodeBar(
        enabled: Boolean,
        viewModel: InvitationViewModel = hiltViewModel(),
        showButton: Boolean = true,
        fontSize: TextUnit = 12.sp,
    ) {
        val state = viewModel.uiState.collectAsState()
        val accountId = AppSession.currentAccountId()
        // Refreshes on first composition and again whenever the current account id changes.
        LaunchedEffect(accountId) {
            viewModel.refresh()
        }
        if (showButton) {
            Row(
                modifier = Modifier.padding(start = if (state.value.hasCode) 24.dp else 0.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                val contentPadding = PaddingValues(start = 8.dp, end = if (state.value.hasCode) 0.dp else 8.dp)
                TextButton(
                    onClick = viewModel::open,
                    modifier = Modifier.heightIn(min = 44.dp).testTag("auth.invitationCodeButton"),
                    enabled = enabled,
                    colors = ButtonDefaults.textButtonColors(contentColor = linkColor()),
                    contentPadding = contentPadding,
                ) {
                    Text(state.value.buttonLabel, fontSize = fontSize)
                }
                if (state.value.hasCode) {
                    // The icon has no description of its own, so the label is set on the 48dp
                    // button.
                    val clearLabel = stringResource(2131886905)
                    IconButton(
                        onClick = viewModel::clear,
                        modifier = Modifier
                            .size(48.dp)
                            .testTag("auth.channel.clear")
                            .semantics { contentDescription = clearLabel },
                        enabled = enabled,
                    ) {
                        Icon(Icons.Filled.Close, contentDescription = null)
                    }
                }
            }
        }
        if (state.value.showDialog) {
            AppDialog(
                title = stringResource(2131886912),
                onDismiss = viewModel::dismiss,
                modifier = Modifier.navigationBarsPadding(),
                scrollable = true,
                style = AppDialogStyle(
                    dismissOnBackPress = true,
                    dismissOnClickOutside = true,
                    usePlatformDefaultWidth = false,
                    cornerRadius = 32,
                    containerColor = dialogContainerColor(),
                    showCloseButton = true,
                ),
            ) {
                InvitationCodeForm(viewModel, state.value)
            }
        }
    }
    /**
     * The view itself is checked first, then each ancestor. The nearest tag of type f_2 wins, and
     * null means none was found.
     */
    fun getViewTagData(view: View): f_2? =
        generateSequence(view) { it.parent as? View }
            .mapNotNull { it.getTag(R.id.is_viewtag_private) as? f_2 }
            .firstOrNull()
}
