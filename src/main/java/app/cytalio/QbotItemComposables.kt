/*
 * Wraps qbot items in a text-selection layer. rememberQuoteState builds a QbotViewState from a
 * selection session tied to the lifecycle and root view. SelectableQbotItem reads that state from
 * a composition local. For a qualifying item it creates per-item handles, a hit-test coordinator
 * and a registration key, builds SelectionActions around them, and provides all of these to the
 * item's content through composition locals. Items that do not qualify render their content
 * directly.
 */
package app.cytalio

import app.voice4.getUserQuestionText
import app.chat.ui.SelectionActions
import app.chat.ui.SelectionHost
import androidx.compose.runtime.Composable
import androidx.compose.foundation.clickable
import androidx.compose.ui.platform.testTag
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.LocalClipboardManager
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.AnnotatedString
import androidx.lifecycle.compose.LocalLifecycleOwner
import com.alnevio.mobile.features.qbot.QbotItem

object QbotItemComposables {
    /** The quote switch's local, as the qbot lambdas read it. */
    val quoteStateLocal: ProvidableCompositionLocal<Boolean> get() = LocalQbotQuoteSuppressed

    val LocalQbotViewState: ProvidableCompositionLocal<QbotViewState?> =
        staticCompositionLocalOf { null }

    val LocalQbotSelectionActions: ProvidableCompositionLocal<SelectionActions?> =
        staticCompositionLocalOf { null }

    /**
     * The default hit test returns false for every offset, so nothing is hit outside a
     * SelectableQbotItem.
     */
    val LocalQbotHitTest: ProvidableCompositionLocal<(Offset) -> Boolean> =
        staticCompositionLocalOf { { false } }

    val LocalQbotSelectionHandles: ProvidableCompositionLocal<StateHolder3?> =
        staticCompositionLocalOf { null }

    val LocalQbotHitTester: ProvidableCompositionLocal<EffectOwner?> =
        staticCompositionLocalOf { null }

    /**
     * User messages and text items qualify only with non-empty summary text, and every bot
     * exchange qualifies. A user question qualifies if it has question text, any non-empty
     * question title or a non-empty item title. Every other kind is excluded.
     */
    private fun supportsSelection(item: QbotItem): Boolean =
        when (item.kind) {
            "user_message", "text" -> !item.summary.text.isNullOrEmpty()
            "bot_exchange" -> true
            "user_question" ->
                item.getUserQuestionText() != null ||
                    item.summary.questions.any { it.title.length > 0 } ||
                    QbotItemUtils.title(item).length > 0
            else -> false
        }

    @Composable
    fun SelectableQbotItem(
        item: QbotItem,
        isScrolling: () -> Boolean,
        variant: String,
        content: @Composable (QbotItem) -> Unit,
    ) {
        val viewState = LocalQbotViewState.current
        // All four conditions must hold. The repeated null check below lets the compiler treat
        // viewState as non-null after the early return.
        val qualifies = viewState != null &&
            supportsSelection(item) &&
            !item.isStreaming &&
            LocalQbotSelectionScope.current != null

        if (!qualifies || viewState == null) {
            content(item)
            return
        }

        val owner = viewState.owner
        // These values are keyed on item id and owner, so a different item or owner gets a fresh
        // frozen-item slot, handles, key and coordinator.
        val currentItem = remember(item.id, owner) { mutableStateOf<QbotItem?>(null) }
        val selectionHandles = remember(item.id, owner) { StateHolder3() }
        // A new identity object that serves as this item's key when it registers with the view
        // state and is later released from it.
        val bucket = remember(item.id, owner) { Any() }

        val gestureElement = viewState.viewport
        // Releases the registration on dispose and also whenever the viewport changes.
        DisposableEffect(bucket, gestureElement) {
            onDispose { viewState.release(bucket) }
        }

        val coordinator = remember(item.id, owner) { EffectOwner() }
        DisposableEffect(coordinator, selectionHandles) {
            coordinator.attach(selectionHandles)
            onDispose { coordinator.detach(selectionHandles) }
        }

        // These holders let the remembered lambdas below read the newest item, view state and
        // scroll callback without being rebuilt on every recomposition.
        val latestItem = rememberUpdatedState(item)
        val latestViewState = rememberUpdatedState(viewState)
        val latestIsScrolling = rememberUpdatedState(isScrolling)

        // While a selection is active the item shown stays frozen at the one the selection started on.
        val shownItem = currentItem.value ?: item
        // Text comes from the frozen item, so copy and quote act on what the selection started on.
        val text = QbotClipboardText.pickTextContent(shownItem, variant)
        val clipboard = LocalClipboardManager.current
        val toaster = LocalQbotToaster.current
        val copiedMessage = appStringResource(2131887511)
        val copyAllMessage = appStringResource(2131887662)
        // The payload is copied as its string form, then the message is shown. The lambda is
        // rebuilt only when the clipboard, toaster or message changes.
        val onCopy: (Any?) -> Unit = remember(clipboard, toaster, copiedMessage) {
            { copied: Any? ->
                clipboard.setText(AnnotatedString(copied.toString()))
                toaster.show(copiedMessage)
            }
        }
        val selectionOwner = viewState.owner
        val firstLabel = appStringResource(2131887512)
        val secondLabel = appStringResource(2131887513)
        val isScrollingNow: () -> Boolean = remember(latestIsScrolling) {
            { latestIsScrolling.value() }
        }
        // Select-all is allowed only while the latest item is not streaming, and this is checked
        // at call time.
        val onSelectAll: () -> Boolean = remember(latestViewState, latestItem) {
            { !latestItem.value.isStreaming }
        }
        val onCopyAll: () -> Unit = remember(shownItem, variant, onCopy, copyAllMessage) {
            { QbotClipboardText.copyAll(shownItem, variant, onCopy, copyAllMessage) }
        }
        val onQuote: () -> Unit = remember(latestViewState, shownItem, text) {
            { latestViewState.value.quote(shownItem, text) }
        }
        // A true value captures the latest item, which freezes shownItem. Any other value, null
        // included, clears it. For example, if active is true and the item then updates, the old
        // item keeps showing until the selection ends.
        val onSelectionActive: (Any?) -> Unit = remember(currentItem, latestItem) {
            { active: Any? -> currentItem.value = if (active == true) latestItem.value else null }
        }
        // The value is stored as a one-argument function, or null, on the handles. A value of any
        // other type fails the cast.
        val onStartHandleMoved: (Any?) -> Unit = remember(selectionHandles) {
            { hitTest: Any? -> selectionHandles.onSelect = hitTest as Function1<*, *>? }
        }
        val onEndHandleMoved: (Any?) -> Unit = remember(selectionHandles) {
            { selectAll: Any? -> selectionHandles.selectedItem = selectAll as Function0<*>? }
        }
        // Registers this item's key, handles and selection with the view state. The dispose effect
        // above undoes this registration.
        val onSelectionChanged: (Any?) -> Unit = remember(selectionHandles, viewState, bucket) {
            { selection: Any? -> viewState.register(bucket, selectionHandles, selection) }
        }
        // The actions are passed by position, so the argument order must match the
        // SelectionActions constructor.
        val selectionActions = SelectionActions(
            selectionOwner,
            firstLabel,
            secondLabel,
            isScrollingNow,
            onSelectAll,
            onCopyAll,
            onCopy,
            onQuote,
            onSelectionActive,
            onStartHandleMoved,
            onEndHandleMoved,
            onSelectionChanged,
        )
        // Remembering the method reference keeps the provided value the same instance. A changed
        // value in a static composition local recomposes the whole subtree.
        val hitTest = remember(coordinator) { coordinator::hitTest }
        CompositionLocalProvider(
            LocalQbotSelectionActions provides selectionActions,
            LocalQbotSelectionHandles provides selectionHandles,
            LocalQbotHitTester provides coordinator,
            LocalQbotHitTest provides hitTest,
        ) {
            content(shownItem)
        }
    }

    /**
     * The session and fallback holder live as long as stableKey stays the same. Quoting is enabled
     * only when the fallback flag is set and the local does not suppress it. A new QbotViewState
     * wrapping them is returned on each composition.
     */
    @Composable
    fun rememberQuoteState(
        stableKey: Int,
        quote: (QbotItem, String) -> Unit,
        useFallbackQuote: Boolean,
    ): QbotViewState {
        val session = remember(stableKey) { SelectionHost() }
        val fallback = remember(stableKey) { StateHolder() }
        val rootView = LocalView.current
        val lifecycle = LocalLifecycleOwner.current.lifecycle
        val quoteSuppressed = LocalQbotQuoteSuppressed.current
        val quoteEnabled = useFallbackQuote && !quoteSuppressed
        LaunchedEffect(quoteEnabled, session) {
            session.setQuoteEnabled(quoteEnabled)
        }
        // Detaching on dispose, or when the lifecycle or session changes, stops the session from
        // keeping a stale lifecycle. The view attachment below follows the same rule.
        DisposableEffect(lifecycle, session) {
            session.attachLifecycle(lifecycle)
            onDispose { session.detachLifecycle(lifecycle) }
        }
        DisposableEffect(rootView, session) {
            session.attachView(rootView)
            onDispose { session.detachView(rootView) }
        }
        return QbotViewState(session, quoteEnabled, quote, fallback)
    }

    /**
     * An item shown under a [title] (QbotItemDialogLambda recomposes it): the title, then the item's [content];
     * a click on the title runs [onAction] for [item].
     */
    @JvmStatic
    @Composable
    fun RenderItem(item: QbotItem, onAction: () -> Unit, title: String, content: @Composable () -> Any?) {
        val colors = app.ui.getThemeLocals()
        // The tag carries the item id, so an item with id 42 is tagged "qbot.item.42.titled". The
        // value returned by content is ignored.
        androidx.compose.foundation.layout.Column(modifier = androidx.compose.ui.Modifier.testTag("qbot.item.${item.id}.titled")) {
            androidx.compose.material3.Text(
                text = title,
                color = colors.textPrimary,
                modifier = androidx.compose.ui.Modifier.clickable(onClick = onAction),
            )
            content()
        }
    }
}
