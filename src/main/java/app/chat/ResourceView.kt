/*
 * Shows a conversation resource in a bottom sheet: a timeline item's children, a paged content
 * body, or a "thinking" item. rememberResourceHandler returns a callback that turns a tapped
 * timeline item into a VmResourceSelection through toViewItem; while a selection is set it
 * composes ResourceSheet, which keeps a stack of selections and hands the top one to
 * ArtifactSheetContent. ResourceContent keeps paging and scroll state keyed by its request and
 * derives effectiveRequest from it. A LaunchedEffect reloads through ResourceLoader whenever that
 * request or a retry counter changes, and stores the result, the error or a deleted flag; those
 * values then pick the branch of the UI that is drawn. It also reports an estimated memory size to
 * DetailCache under a per-instance key and releases it on disposal.
 */
package app.chat

import android.util.Log
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.saveable.rememberSaveableStateHolder
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alnevio.mobile.R
import app.account.SecondaryApi
import app.model.ErrorCode
import app.model.DeliveredArtifactFile as VmArtifact
import app.model.VmContentRef
import app.model.VmHistoryException
import app.model.VmHistoryItem
import app.model.VmResourceRequest
import app.model.VmTimelineItem
import app.chat.VmUploadedAttachment as VmUploadedFile
import app.model.TimelineSupport
import app.ui.AppTheme
import app.ui.BottomSheetStyle
import app.ui.showBottomSheet
import dagger.hilt.android.EntryPointAccessors
import java.util.UUID
import kotlin.coroutines.cancellation.CancellationException

/**
 * Defaults to false; rememberResourceHandler provides its embedded argument through it, and
 * ResourceSheet reads it and passes it on to the sheet content.
 */
val resourceLocal = compositionLocalOf { false }

/**
 * Picks the load mode from kind and the request: thinking when kind is "thinking" and there is no
 * content ref, children when there is no content ref, otherwise a content page. Buttons and list
 * callbacks only change saved values such as pageCursor, revision, retryCount and restartFromTop;
 * the new effectiveRequest or counter then restarts the load effect, so no UI action calls the
 * loader directly.
 */
@Composable
fun ResourceContent(
    request: VmResourceRequest,
    sourceRepository: SecondaryApi,
    kind: String,
    onClose: () -> Unit,
    onLoad: (VmResourceRequest) -> Unit,
    onOpen: (VmTimelineItem, Boolean) -> Unit,
    onRefresh: (VmArtifact) -> Unit,
    allowsTextInteraction: Boolean,
    onInteraction: (VmUploadedFile) -> Unit
) {
    // Rebuilt only when sourceRepository changes; its activeRequests counter drives the plain
    // loading-text branch below.
    val loader = remember(sourceRepository) { ResourceLoader(sourceRepository) }
    val lifecycle = LocalLifecycleOwner.current.lifecycle
    // Seeded from the current lifecycle state, so the first frame is right before the observer
    // below reports any event.
    val isResumed = remember(lifecycle) {
        mutableStateOf(lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
    }
    val cache = DetailCache.current
    // A random key per instance keeps two pages showing the same request from sharing one cache
    // entry; it is plain remember, so a page that leaves composition and comes back gets a new
    // key.
    val cacheKey = remember { "vm-resource:" + UUID.randomUUID() }
    // Keyed by request: a new request resets these values to its own revision, content ref and
    // cursor, while saved state brings back the current paging position.
    val revision = rememberSaveable(request) { mutableLongStateOf(request.revision) }
    val contentCursor = rememberSaveable(request) { mutableStateOf(request.content?.uuid) }
    // A missing content ref gives offset 0, and the offset is only used while contentCursor is
    // non-null.
    val contentOffset = rememberSaveable(request) { mutableLongStateOf(request.content?.length ?: 0L) }
    val pageCursor = rememberSaveable(request) { mutableStateOf(request.cursor) }
    val anchorUuid = rememberSaveable(request) { mutableStateOf<String?>(request.itemID) }
    val scrollIndex = rememberSaveable(request) { mutableIntStateOf(0) }
    val scrollOffset = rememberSaveable(request) { mutableIntStateOf(0) }
    val scrollPending = rememberSaveable(request) { mutableStateOf(false) }
    // Plain remember, like isLoadingMore, retryCount and isGone, so these reset whenever this
    // content leaves composition.
    val expandedIds = remember { mutableStateOf(emptyList<String>()) }
    val isLoadingMore = remember { mutableStateOf(false) }
    val pageAnchor = rememberSaveable(request) { mutableStateOf<Long?>(null) }
    val retryCount = remember { mutableIntStateOf(0) }
    // Set by the expired-cursor retry, read by the next children load and cleared only after that
    // load succeeds.
    val restartFromTop = rememberSaveable(request) { mutableStateOf(false) }
    val isGone = remember { mutableStateOf(false) }

    // The request actually shown: the original one with the current paging position applied.
    val effectiveRequest: VmResourceRequest? = remember(
        request,
        revision.longValue,
        contentCursor.value,
        contentOffset.longValue,
        pageCursor.value,
        pageAnchor.value
    ) {
        // Example: contentCursor "c1" with offset 120 gives VmContentRef("c1", 120); a null cursor
        // drops the content ref, which turns this into a children request.
        val cursor = contentCursor.value
        request.copy(
            revision = revision.longValue,
            content = if (cursor != null) VmContentRef(cursor, contentOffset.longValue) else null,
            cursor = pageCursor.value,
        )
    }
    // A "thinking" kind that carries a content ref is loaded as a content page instead.
    val isThinking = kind == "thinking" && effectiveRequest?.content == null

    // Keyed by request, so a new request starts from an empty VmChildrenWindow, while paging
    // within the same request keeps the window until loadChildren replaces it.
    val children = remember(request) { mutableStateOf(VmChildrenWindow()) }
    val lastEntry = getPage(children).items.lastOrNull()?.entry

    // Not keyed by request, so earlier results stay on screen until the next successful load
    // overwrites them.
    val loadedContent = remember { mutableStateOf<VmContentResponse?>(null) }
    val thinkingItem = remember { mutableStateOf<VmHistoryItem?>(null) }
    val loadedRequest = remember { mutableStateOf<VmResourceRequest?>(null) }
    val previousCursor = remember { mutableStateOf<String?>(null) }
    val isFetching = remember { mutableStateOf(false) }
    val loadError = remember { mutableStateOf<Throwable?>(null) }

    // Rough size of what this page keeps in memory, reported to the detail cache.
    val contentWeight = (loadedContent.value?.content?.text?.length ?: 0) * 4L
    val thinkingLength = thinkingItem.value?.text?.length ?: 0
    val retainedBytes = thinkingLength * 4L + contentWeight + getPage(children).retainedBytes()

    // Runs after every successful recomposition, so the cache always holds the latest estimate
    // under the same key.
    SideEffect {
        cache.retain(cacheKey, retainedBytes, null)
    }

    // Releases the entry when the cache or key changes or the page leaves composition, pairing
    // with the retains above.
    DisposableEffect(cache, cacheKey) {
        onDispose { cache.release(cacheKey) }
    }

    DisposableEffect(lifecycle) {
        // Any lifecycle event re-reads the state; when the page is not resumed, the body collapses
        // to a Spacer.
        val observer = LifecycleEventObserver { _, _ ->
            setFlag(isResumed, lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED))
        }
        lifecycle.addObserver(observer)
        onDispose { lifecycle.removeObserver(observer) }
    }

    // A change to either key cancels the running load and starts a new one, so only the latest
    // target's result is stored. Reading the counter here lets a retry restart the same request.
    LaunchedEffect(effectiveRequest, retryCountOf(retryCount)) {
        val target = effectiveRequest ?: return@LaunchedEffect
        // Clearing the error and the deleted flag first hides the error UI while the fetch runs.
        isFetching.value = true
        loadError.value = null
        isGone.value = false
        try {
            when {
                // isThinking must be checked first, because thinking requests also have a null
                // content ref.
                isThinking -> thinkingItem.value = loader.loadItem(target, kind)
                target.content == null -> {
                    // If this load throws, the restart flag stays set for the next retry.
                    children.value = loader.loadChildren(target, restartFromTop.value)
                    restartFromTop.value = false
                }
                else -> {
                    val page = loader.loadContent(target)
                    loadedContent.value = page
                    // Only content loads update previousCursor; children loads leave the last
                    // value.
                    previousCursor.value = page.content.previousCursor
                }
            }
            // Set only on success. Comparing it with effectiveRequest shows whether the displayed
            // data belongs to the current request, which gates the paging buttons, the list's flag
            // and the small spinner.
            loadedRequest.value = target
        } catch (cancellation: CancellationException) {
            throw cancellation
        } catch (exception: Exception) {
            // A deleted resource sets isGone instead of loadError, so it gets its own message
            // rather than the generic failure.
            if ((exception as? VmHistoryException)?.kind == ErrorCode.RESOURCE_DELETED) {
                isGone.value = true
            } else {
                loadError.value = exception
            }
        } finally {
            // Runs on cancellation too; a restarted load sets the flag back to true when it
            // begins.
            isFetching.value = false
        }
    }

    Column(modifier = Modifier.fillMaxSize().testTag("conversation.vmResourcePage")) {
        val content = loadedContent.value
        // True once data for the current mode has loaded, even if that data is empty or blank.
        val hasContent = if (isThinking) {
            thinkingItem.value != null
        } else if (effectiveRequest?.content == null) {
            lastEntry != null
        } else {
            content != null
        }
        // Stricter than hasContent: children need at least one entry and content needs non-blank
        // text.
        val hasVisibleContent = when {
            isThinking -> thinkingItem.value != null
            effectiveRequest?.content == null -> getPage(children).entries.isNotEmpty()
            else -> !content?.content?.text.isNullOrBlank()
        }
        val error = errorOf(loadError)
        val cursorExpired = (error as? VmHistoryException)?.kind == ErrorCode.CURSOR_EXPIRED
        // showError covers auth or scope errors, a deleted resource and an expired cursor;
        // showFailure covers every other error, and a null effectiveRequest.
        val showError = (error != null && isAuthOrScopeError(error)) || isLoading(isGone) || cursorExpired
        val showFailure = !showError && (errorOf(loadError) != null || effectiveRequest == null)

        if (showError) {
            val currentError = errorOf(loadError)
            // The message follows the same priority: auth or scope first, then deleted, then
            // expired cursor.
            val messageRes = if (currentError != null && isAuthOrScopeError(currentError)) {
                2131887023
            } else if (isLoading(isGone)) {
                2131888193
            } else {
                2131888192
            }
            Text(
                text = stringResource(messageRes),
                modifier = Modifier.padding(16.dp),
                color = AppTheme.colors.textSecondary
            )
            TextButton(
                onClick = {
                    if (cursorExpired) {
                        restartFromTop.value = true
                        pageCursor.value = null
                    }
                    isGone.value = false
                    retryCount.intValue += 1
                },
                modifier = Modifier.testTag("conversation.vmResourceRetry"),
                enabled = !isFetching.value
            ) {
                Text(stringResource(R.string.retry))
            }
        }

        // Used only for the debug log below; "paused" wins over every other state.
        val state = if (!isResumed.value) {
            "paused"
        } else if (errorOf(loadError) == null && !isLoading(isGone)) {
            if (hasContent) "content" else "loading"
        } else {
            "error"
        }
        // Logs once per change of request, state or visibility, not on every recomposition.
        LaunchedEffect(effectiveRequest, state, hasVisibleContent) {
            Log.d(
                "ResourceContent",
                "state=$state visible=$hasVisibleContent error=$showError failure=$showFailure"
            )
        }

        when {
            // The first matching branch wins: paused, failure with nothing visible, loader busy
            // without content, waiting placeholder, thinking, children, then content.
            !isResumed.value -> Spacer(modifier = Modifier.weight(1f))
            showFailure && !hasVisibleContent -> Box(
                modifier = Modifier.weight(1f).fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Column(
                    modifier = Modifier.testTag("conversation.vmResourceFailure"),
                    horizontalAlignment = Alignment.CenterHorizontally
                ) {
                    Text(
                        text = stringResource(2131886170),
                        color = AppTheme.colors.textSecondary
                    )
                    TextButton(
                        onClick = { retryCount.intValue += 1 },
                        modifier = Modifier.testTag("conversation.vmResourceRetry"),
                        enabled = !isFetching.value
                    ) {
                        Text(stringResource(R.string.retry))
                    }
                }
            }
            // Reached when the loader reports running requests but nothing has loaded for this
            // mode yet.
            loader.activeRequests.intValue > 0 && !hasContent -> Box(
                modifier = Modifier.weight(1f).fillMaxSize(),
                contentAlignment = Alignment.Center
            ) {
                Text(
                    text = stringResource(2131886850),
                    modifier = Modifier.padding(20.dp),
                    color = AppTheme.colors.textSecondary
                )
            }
            // Shown before the first result arrives, while there is no error and no deleted flag.
            !hasContent && errorOf(loadError) == null && !isLoading(isGone) && effectiveRequest != null -> Box(
                modifier = Modifier.weight(1f)
            ) {
                LoadingDotsIndicator()
            }
            isThinking -> Box(modifier = Modifier.weight(1f)) {
                thinkingItem.value?.let { item -> ThinkingItemContent(item) }
            }
            effectiveRequest?.content == null -> Box(modifier = Modifier.weight(1f).fillMaxSize()) {
                if (getPage(children).items.isNotEmpty()) {
                    ResourceChildrenList(
                        getPage(children),
                        loadedRequest.value == effectiveRequest && !showError,
                        {
                            // Resets the saved scroll position to the top and drops the anchor.
                            anchorUuid.value = null
                            scrollIndex.intValue = 0
                            scrollOffset.intValue = 0
                            scrollPending.value = false
                        },
                        { index: Int ->
                            anchorUuid.value = null
                            // Saves a new scroll index with a zero offset.
                            scrollIndex.intValue = index
                            scrollOffset.intValue = 0
                            scrollPending.value = false
                        },
                        { ids: List<String> -> expandedIds.value = ids },
                        { cursor: String, _: Boolean ->
                            if (!isLoadingMore.value) {
                                // Setting the cursor changes effectiveRequest and so loads the
                                // next page. Requests are ignored while isLoadingMore is set.
                                pageCursor.value = cursor
                            }
                        },
                        { item: VmTimelineItem, includeContent: Boolean ->
                            anchorUuid.value = item.item.itemID
                            onOpen(item, includeContent)
                        },
                        onRefresh,
                        allowsTextInteraction,
                        onInteraction,
                        Modifier.fillMaxWidth()
                    )
                }
                // Shows a small spinner over the existing list while a page loads for a request
                // other than the one shown.
                if (isFetching.value && loadedRequest.value != effectiveRequest &&
                    getPage(children).entries.isNotEmpty()
                ) {
                    Box(
                        modifier = Modifier.align(Alignment.BottomCenter).padding(8.dp),
                        contentAlignment = Alignment.Center
                    ) {
                        CircularProgressIndicator(
                            modifier = Modifier.size(20.dp).testTag("conversation.vmChildrenLoading"),
                            strokeWidth = 2.dp
                        )
                    }
                }
            }
            else -> Box(modifier = Modifier.weight(1f)) {
                if (content != null) {
                    ResourceContentBody(thinkingItem.value, kind, content.content, onClose, onLoad)
                }
            }
        }

        // After a failed page change the old content stays on screen, and this retry button sits
        // below it.
        if (showFailure && hasVisibleContent && loadedRequest.value != effectiveRequest) {
            TextButton(
                onClick = { retryCount.intValue += 1 },
                modifier = Modifier.align(Alignment.CenterHorizontally).testTag("conversation.vmResourceRetry"),
                enabled = !isFetching.value
            ) {
                Text(stringResource(R.string.retry))
            }
        }

        // The children window's last entry comes first; the content page's next cursor is used
        // only when that is null.
        val nextCursor = lastEntry?.page?.pageInfo?.nextCursor ?: content?.content?.nextCursor
        // The paging row appears only in content mode and only when some direction has a cursor.
        if (effectiveRequest?.content != null && (previousCursor.value != null || nextCursor != null)) {
            Row(
                modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp),
                horizontalArrangement = Arrangement.SpaceBetween
            ) {
                // Both buttons pin revision to the loaded content's revision, clear pageAnchor and
                // set pageCursor. They are enabled only while the loaded request matches the
                // current one, so a page cannot be changed again mid-load.
                TextButton(
                    onClick = {
                        revision.longValue = content?.revision ?: revision.longValue
                        pageAnchor.value = null
                        pageCursor.value = previousCursor.value
                    },
                    modifier = Modifier.testTag("conversation.vmPreviousPage"),
                    enabled = previousCursor.value != null && loadedRequest.value == effectiveRequest
                ) {
                    Text(stringResource(R.string.previous_page))
                }
                TextButton(
                    onClick = {
                        revision.longValue = content?.revision ?: revision.longValue
                        pageAnchor.value = null
                        pageCursor.value = nextCursor
                    },
                    modifier = Modifier.testTag("conversation.vmNextPage"),
                    enabled = nextCursor != null && loadedRequest.value == effectiveRequest
                ) {
                    Text(stringResource(R.string.next_page))
                }
            }
        }
    }
}

/**
 * These plain reads run during composition, so the snapshot system still records them and
 * recomposes the caller when the values change.
 */
fun errorOf(state: MutableState<Throwable?>): Throwable? = state.value

fun retryCountOf(state: MutableIntState): Int = state.intValue

fun isLoading(state: MutableState<Boolean>): Boolean = state.value

internal fun getPage(state: MutableState<VmChildrenWindow>): VmChildrenWindow = state.value

/**
 * Shows the stack top in a bottom sheet with back navigation; pushing onto the stack happens
 * inside the sheet content.
 */
@Composable
fun ResourceSheet(
    selection: VmResourceSelection,
    repository: SecondaryApi,
    onDismiss: () -> Unit,
    onArtifact: (VmArtifact) -> Unit,
    allowsTextInteraction: Boolean,
    onUploadedFile: (VmUploadedFile) -> Unit
) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val cache = DetailCache.current
    val navigator = LocalResourceNavigator.current
    val host = LocalResourceHost.current
    val callbacks = CallbacksLocal.current
    val visualization = app.cytalio.SharedCacheHolder.shared.current as? ConversationVisualizationContext
    val isEmbedded = resourceLocal.current
    // Opened resources form a stack; the top one is shown.
    val stack = remember(selection) { mutableStateListOf(selection) }
    val stateHolder = rememberSaveableStateHolder()
    // Never empty, because goBack pops only when more than one entry remains.
    val current = stack.last()
    // Cleared whenever the top entry changes, so an override never carries over to another entry.
    val titleOverride = remember(current) { mutableStateOf<String?>(null) }
    val goBack: () -> Unit = {
        if (stack.size > 1) {
            // Pops the top entry and discards its saved state, so opening that selection again
            // starts fresh.
            stateHolder.removeState(stack.removeAt(stack.lastIndex))
        }
    }
    DisposableEffect(Unit) {
        onDispose { }
    }
    // An override wins; otherwise the title depends on the top entry's kind and on whether it has
    // a content ref.
    val title = titleOverride.value ?: stringResource(
        if (current.kind == "thinking") {
            2131886883
        } else if (current.request.content == null) {
            2131888189
        } else {
            2131888181
        }
    )
    showBottomSheet(
        title = { Text(title) },
        onDismiss = onDismiss,
        sheetConfig = BottomSheetStyle(
            showBack = stack.size > 1,
            backButtonModifier = Modifier.testTag("conversation.vmResourceBack"),
            closeButtonModifier = Modifier.testTag("conversation.vmResourceClose")
        ),
        onBack = goBack
    ) {
        // Saveable state is keyed by selection, so returning to a lower entry restores its paging
        // and scroll position (ArtifactSheetBody); the sheet provides again the locals read here.
        ArtifactSheetContent(
            stack, goBack, isEmbedded, lifecycleOwner, navigator, callbacks,
            visualization, stateHolder, selection, repository, onDismiss,
            titleOverride, allowsTextInteraction, { onArtifact(it as VmArtifact) }, { onUploadedFile(it as VmUploadedFile) },
        )(this)
    }
}

private fun setFlag(state: MutableState<Boolean>, value: Boolean) {
    state.value = value
}

/**
 * True for auth or scope errors and for a deleted-resource history error.
 */
fun isResourceGone(exception: Exception): Boolean =
    isAuthOrScopeError(exception) || (exception as? VmHistoryException)?.kind == ErrorCode.RESOURCE_DELETED

@Composable
fun rememberResourceHandler(
    kind: String,
    onArtifact: (VmArtifact) -> Unit,
    allowsTextInteraction: Boolean,
    onUploadedFile: (VmUploadedFile) -> Unit,
    embedded: Boolean
): (VmTimelineItem, Boolean) -> Unit {
    val applicationContext = LocalContext.current.applicationContext
    // Resolved once per application context through the Hilt entry point.
    val sourceRepository = remember(applicationContext) {
        EntryPointAccessors.fromApplication(applicationContext, ResourceEntryPoint::class.java)
            .sourceRepository()
    }
    // Keyed by kind, so a change of kind drops any open sheet.
    val selectedArtifact = remember(kind) { mutableStateOf<VmResourceSelection?>(null) }
    // The sheet is composed only while a selection is set; dismissing clears it, which removes the
    // sheet.
    selectedArtifact.value?.let { selection ->
        CompositionLocalProvider(resourceLocal provides embedded) {
            ResourceSheet(
                selection = selection,
                repository = sourceRepository,
                onDismiss = { selectedArtifact.value = null },
                onArtifact = onArtifact,
                allowsTextInteraction = allowsTextInteraction,
                onUploadedFile = onUploadedFile
            )
        }
    }
    // Remembered by kind, so callers keep the same lambda across recompositions; calling it only
    // writes the selection.
    return remember(kind) {
        { item, includeContent -> selectedArtifact.value = toViewItem(item, includeContent) }
    }
}

/**
 * Builds the request for a tapped item, with no cursor.
 */
fun toViewItem(item: VmTimelineItem, includeContent: Boolean): VmResourceSelection {
    val historyItem = item.item
    // With includeContent true, the content ref is null, so ResourceContent opens the children
    // view; with false, it opens the item's own content page.
    val request = VmResourceRequest(
        item.scope,
        item.turnID,
        historyItem.itemID,
        item.revision,
        if (includeContent) null else historyItem.content,
        null
    )
    val presentation = historyItem.kind
    return VmResourceSelection(
        request = request,
        kind = presentation.takeIf { it in TimelineSupport.timelineItemTypes } ?: "unsupported"
    )
}
