/*
 * Builds markdown render plans, renders them, and decides which cached markdown window a list may
 * show. buildPlan parses the text, splits it into blocks and turns each block into spaced
 * segments, checking for cancellation between steps. MarkdownPlanItem then draws one segment by
 * index, or the whole document when the plan keeps it together. rememberVisibleItems keeps a
 * MarkdownWindow in shared state, using the pagination's state when given and its own otherwise.
 * It fills that window from text rows only while the lifecycles allow a resumed restore, and
 * returns it only when its first source id matches the current rows.
 */
package app.chat
import app.model.ValueItem

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.relocation.bringIntoViewRequester
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.findViewTreeLifecycleOwner
import app.cytalio.support.AppHelpers
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

// TextPlanKt's functions over another render-plan and window shape than the built ones (MarkdownRenderPlan,
// MarkdownWindow); moved here line for line.

@Composable
fun MarkdownPlanItem(plan: MarkdownRenderPlan, index: Int) {
    // The segment is read before the keep-together check, so index must be valid in both cases.
    // buildPlan supplies at least one segment, so index 0 is always valid.
    val item = plan.segments[index]
    // A kept-together plan ignores the segment and draws the whole source with its parsed form and
    // block document.
    if (plan.keepsDocumentTogether) {
        MarkdownUtils.MarkdownText(plan.sourceText, parsed = plan.parsed, document = plan.document)
        return
    }
    if (LocalSegmentOverride.current != null) {
        throw ClassCastException()
    }
    // Very long sources are rendered as heavy content.
    CompositionLocalProvider(
        MarkdownUtils.LocalNested provides true,
        LocalHeavyContent provides (LocalHeavyContent.current || plan.sourceText.length >= 8192),
    ) {
        // The heavy flag stays true once an enclosing provider set it, so a short source nested in
        // heavy content still counts as heavy.
        PlanItemContent(item)
    }
}


/**
 * This throws if ub has no context. Each ensureActive turns a cancelled context into an exception
 * before the next parse, split, block or slice step.
 */
fun buildPlan(text: String, ub: ResolveCoroutine): MarkdownRenderPlan {
    val context = ub.context!!
    context.ensureActive()
    val parsed = MarkdownUtils.parse(text)
    context.ensureActive()
    val document = MarkdownUtils.splitBlocks(parsed.body)
    context.ensureActive()

    // Any parsed extras make the plan keep the document together, so no segments are built.
    val keepsDocumentTogether = parsed.extras.isNotEmpty()

    val segments = if (keepsDocumentTogether) {
        emptyList<PlanItem>()
    } else {
        buildList<PlanItem> {
            document.blocks.forEach { segment ->
                context.ensureActive()
                // isEmpty checks the segments already added to this list, not the blocks. A
                // leading TEXT block of three slices gets 0, 6, 6, and every later block starts at
                // 8.
                val spacingLevel = if (isEmpty()) 0 else 8

                when (segment.kind) {
                    BlockKind.TEXT -> {
                        MarkdownUtils.flatten(HtmlMarkdown.slices(segment.text, null)).forEachIndexed { index, sliceSegment ->
                            context.ensureActive()
                            // The key is the slice's position within its own block, so it restarts
                            // at 0 for each TEXT block.
                            add(
                                TextItemSegment(
                                    item = sliceSegment,
                                    key = index,
                                    spacingLevel = if (index == 0) spacingLevel else 6
                                )
                            )
                        }
                    }

                    else -> add(SpacedSegment(segment = segment, spacingLevel = spacingLevel))
                }
            }
        }
    }

    return MarkdownRenderPlan(
        sourceText = text,
        parsed = parsed,
        document = document,
        segments = segments.ifEmpty {
            // A single empty TEXT segment stands in when nothing was built, which includes every
            // kept-together plan.
            listOf(SpacedSegment(segment = MarkdownRenderSegment(text = "", kind = BlockKind.TEXT), spacingLevel = 0))
        },
        keepsDocumentTogether = keepsDocumentTogether
    )
}

@Composable
fun rememberVisibleItems(
    rows: List<RowItem>,
    hasRenderableContent: Boolean,
    pagination: DefaultSpacingHolder?,
    restoreResumedScroll: Boolean,
    onBytesChanged: (Long) -> Unit,
): MarkdownWindow? {
    // This is re-created on each composition and read through rememberUpdatedState, so onDispose
    // sees whether pagination was present in the last composition.
    val currentOnHintsUpdated: () -> Boolean = { pagination != null }
    val lifecycle = LocalView.current.findViewTreeLifecycleOwner()?.lifecycle
        ?: LocalLifecycleOwner.current.lifecycle
    // With pagination the window is held in the pagination's state; otherwise a locally remembered
    // state holds it.
    val sharedItems = pagination?.window ?: remember { mutableStateOf<MarkdownWindow?>(null) }

    val currentOnBytesChanged by rememberUpdatedState(onBytesChanged)
    val currentOnHintsUpdatedState by rememberUpdatedState(currentOnHintsUpdated)
    val hostLifecycle = LocalLifecycleOwner.current.lifecycle
    val viewLifecycleState = hostLifecycle.currentStateFlow.collectAsState()
    val lifecycleState = lifecycle.currentStateFlow.collectAsState()
    // This resets when the host lifecycle changes. It is set once content is present while the
    // host is below STARTED, and from then on hostStarted is false.
    val initialized = remember(hostLifecycle) { mutableStateOf(false) }
    val active = remember { mutableStateOf(true) }
    val lifecycleEventsJob = remember { Mutex() }

    SideEffect {
        if (hasRenderableContent && !viewLifecycleState.value.isAtLeast(Lifecycle.State.STARTED)) {
            initialized.value = true
        }
    }

    val hostStarted = !initialized.value && viewLifecycleState.value.isAtLeast(Lifecycle.State.STARTED)
    // A restore needs restoreResumedScroll and a RESUMED view-tree lifecycle. It also needs either
    // a host start before initialization or content with a RESUMED host.
    val shouldShowCached = restoreResumedScroll && lifecycleState.value.isAtLeast(Lifecycle.State.RESUMED) &&
            (hostStarted || (hasRenderableContent && viewLifecycleState.value.isAtLeast(Lifecycle.State.RESUMED)))

    // Text rows, newest first.
    val restoreRows = remember(rows) {
        rows.asReversed().filterIsInstance<ValueItem>().filter { it.value.part.kind == "text" }
    }

    DisposableEffect(Unit) {
        onDispose {
            active.value = false
            // On disposal, only the local window is cleared and reported as 0; a pagination window
            // is left as it was.
            if (!currentOnHintsUpdatedState()) {
                sharedItems.value = null
                currentOnBytesChanged(0L)
            }
        }
    }

    LaunchedEffect(rows, shouldShowCached) {
        if (!shouldShowCached || restoreRows.isEmpty()) return@LaunchedEffect
        // The mutex serializes publication, and the active check keeps a disposed composable from
        // publishing.
        lifecycleEventsJob.withLock {
            if (!active.value) return@withLock
            // When keys are duplicated, associateBy keeps the last entry, which in this
            // newest-first list is the oldest row.
            val byKey = restoreRows.associateBy({ it.value.key() }, { RowSnapshot(it.value.part.content) })
            sharedItems.value = MarkdownWindow(rows = rows, byKey = byKey)
            currentOnBytesChanged(byKey.size.toLong())
        }
    }

    // This is the first non-null sourceId among ValueItem rows. It is compared with the window's
    // rows to tell whether both start at the same chunk.
    val latestMutableAdapterChunkIndex = rows.firstNotNullOfOrNull {
        (it as? ValueItem)?.value?.sourceId
    }

    val latestRemovableChunkIndex = sharedItems.value?.rows?.firstNotNullOfOrNull {
        (it as? ValueItem)?.value?.sourceId
    }

    val currentItems = sharedItems.value
    val resolvedItems = remember(rows, currentItems, shouldShowCached) {
        if (shouldShowCached && restoreRows.isEmpty()) {
            // The shared window is reused only when it holds these exact rows; otherwise a window
            // with an empty map is built for them.
            sharedItems.value?.takeIf { it.rows == rows } ?: MarkdownWindow(rows = rows, byKey = emptyMap())
        } else {
            val current = sharedItems.value
            if (current == null) {
                null
            } else if (shouldShowCached && current.rows != rows && latestMutableAdapterChunkIndex == latestRemovableChunkIndex) {
                // This branch is reached only when the rows changed but the first sourceId still
                // matches, for example 7 in both.
                val byKey = current.byKey
                // Keep the old window while any text row differs from its cached entry.
                if (restoreRows.any { byKey[it.value.key()]?.content != it.value.part.content }) {
                    current
                } else {
                    // Every text row matched its cached content, so the window moves to the new
                    // rows and keeps only the entries for current text rows.
                    MarkdownWindow(
                        rows = rows,
                        byKey = restoreRows.associateBy({ it.value.key() }, { byKey.getValue(it.value.key()) })
                    )
                }
            } else {
                current
            }
        }
    }

    SideEffect {
        // The resolved window is published after composition, only when it differs, and its entry
        // count is reported.
        if (shouldShowCached && resolvedItems != null && resolvedItems != sharedItems.value) {
            sharedItems.value = resolvedItems
            currentOnBytesChanged(resolvedItems.byKey.size.toLong())
        }
    }

    val visibleChunkIndex = resolvedItems?.rows?.firstNotNullOfOrNull {
        (it as? ValueItem)?.value?.sourceId
    }

    // The window is returned only if a restore is active or pagination exists, the rows are
    // non-empty, and its first sourceId equals that of the rows. For example, rows starting at
    // source 5 against a window starting at 4 give null.
    return if ((shouldShowCached || currentOnHintsUpdatedState()) && rows.isNotEmpty() &&
        latestMutableAdapterChunkIndex == visibleChunkIndex
    ) {
        resolvedItems
    } else {
        null
    }
}
