/*
 * Draws one of four sheet bodies from a single Function3 object, with kind choosing the branch: 0
 * shows either caller content with a back handler or a styled SheetBodyLambda, 1 shows a message
 * header and an optional footer, 2 shows a loading page with a progress bar and then an error view
 * or an embedded web view, and 3 shows an action sheet. The eight Any? fields are untyped slots
 * whose meaning depends on kind. Each constructor fills them in its own order, and Content casts
 * them back in the matching order, so a slot change in one place must be made in the other as
 * well. Callers invoke the object with a scope, a composer and change flags.
 */
package app.cytalio

import ai.SheetStyleLocal
import android.content.Context
import androidx.activity.compose.BackHandler
import app.chat.ActionSheetConfig
import app.chat.ActionSheetState
import app.chat.ActionSheets
import app.overlay.SheetController
import app.ui.design.SheetStyle
import messages.MessageViews
import widgets.SheetBodyLambda
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.foundation.lazy.LazyListState
import app.chat.OpenLinkLambda
import app.chat.ConversationLinkSupport as PageErrorViews
import app.chat.WebLinkLoadError as PageLoadError
import app.chat.RetryLoadLambda
import app.chat.ViewUpdateLambda
import widgets.ProgressLambda
import widgets.WebViewFactory
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.Box
import androidx.compose.ui.Alignment
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView

/**
 * Composable content lambda shared by several sheets; [kind] selects which body is drawn
 * and how the captured values are read.
 */
class SheetContentLambda : Function3<Any?, Any?, Any?, Any?> {
    /**
     * Picks the branch of Content. Values outside 0 to 3 draw nothing, because the when has no
     * else branch.
     */
    @JvmField val kind: Int
    /**
     * Holds the optional caller content for kind 0, the MessageEntry for kind 1, the progress
     * MutableIntState for kind 2 and the ActionSheetState for kind 3.
     */
    @JvmField val payload: Any?
    @JvmField val webView: Any?
    @JvmField val useHeaderForSubmit: Any?
    @JvmField val target: Any?
    @JvmField val visibility: Any?
    @JvmField val video: Any?
    @JvmField val share: Any?
    @JvmField val title: Any?

    constructor(
        progress: MutableIntState?,
        errorState: MutableState<PageLoadError?>?,
        context: Context?,
        url: String?,
        label: String?,
        viewState: MutableState<Any?>?,
        keys: Set<*>?,
        token: String?
    ) {
        // Kind 2 stores context in useHeaderForSubmit, url in target and label in visibility, and
        // Content's kind 2 branch reads them back from those same slots.
        this.kind = 2
        this.payload = progress
        this.webView = errorState
        this.useHeaderForSubmit = context
        this.target = url
        this.visibility = label
        this.video = viewState
        this.share = keys
        this.title = token
    }

    /**
     * Kind 1 keeps expandedState in webView and overlayState in title. Content reads both as
     * Boolean states, and either being true turns editing off.
     */
    constructor(
        item: MessageEntry?,
        flags: MessageFlags?,
        actions: MessageActions?,
        editFlags: MessageFlags?,
        icon: Painter?,
        expandedState: MutableState<Boolean>?,
        footerActions: MessageFooterActions?,
        overlayState: MutableState<Boolean>?
    ) {
        this.kind = 1
        this.payload = item
        this.useHeaderForSubmit = flags
        this.target = actions
        this.visibility = editFlags
        this.video = icon
        this.webView = expandedState
        this.share = footerActions
        this.title = overlayState
    }

    /**
     * ActionSheets.actionSheet receives these callbacks in parameter order, so the slot each one
     * is stored in here decides which callback the sheet gets.
     */
    constructor(
        state: ActionSheetState?,
        config: ActionSheetConfig?,
        onSelect: Function1<Any?, Unit>?,
        onDismiss: Function0<Unit>?,
        onChange: Function1<Any?, Unit>?,
        onConfirm: Function0<Unit>?,
        onCancel: Function0<Unit>?,
        onClose: Function0<Unit>?
    ) {
        this.kind = 3
        this.payload = state
        this.target = config
        this.share = onSelect
        this.useHeaderForSubmit = onDismiss
        this.visibility = onChange
        this.video = onConfirm
        this.title = onCancel
        this.webView = onClose
    }

    /**
     * Kind 0 has no typed constructor, so it is built through this one. Every argument goes into
     * the slot of the same name, and nothing checks that the types suit kind.
     */
    constructor(
        payload: Any?,
        useHeaderForSubmit: Any?,
        target: Any?,
        visibility: Any?,
        video: Any?,
        share: Any?,
        title: Any?,
        webView: Any?,
        kind: Int
    ) {
        this.kind = kind
        this.payload = payload
        this.useHeaderForSubmit = useHeaderForSubmit
        this.target = target
        this.visibility = visibility
        this.video = video
        this.share = share
        this.title = title
        this.webView = webView
    }

    /** The body as the composable lambda that callers invoke with their scope, composer and change flags. */
    private val body: @Composable (Any?) -> Unit = { scope -> Content(scope) }

    /**
     * The second argument must be a Composer and the third a Number, or the casts throw
     * ClassCastException. The result is always Unit.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        (body as (Any?, Composer, Int) -> Unit)(o1, o2 as Composer, (o3 as Number).toInt())
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(scope: Any?) {
        when (kind) {
            0 -> {
                val scope = scope as ColumnScope
                val content = payload as Function3<Any?, Any?, Any?, Any?>?
                if (content != null) {
                    // When caller content exists, back presses go to the callback in
                    // useHeaderForSubmit, which must be non-null here or the cast fails. The
                    // styled-body path installs no back handler.
                    BackHandler(onBack = useHeaderForSubmit as Function0<Unit>)
                    (content as @Composable (Any?) -> Unit)(scope)
                } else {
                    // SheetStyleLocal is provided only around SheetBodyLambda, so the style
                    // reaches that body but not the caller-content path.
                    CompositionLocalProvider(SheetStyleLocal provides (target as SheetStyle)) { SheetBodyLambda(
                                scope, visibility as SheetController, video as SheetOptions,
                                share as Function1<Any?, Unit>, title as LazyListState, webView as MutableState<Any?>, 1
                            ).Content() }
                }
            }
            1 -> {
                val item = payload as MessageEntry
                val expandedState = webView as MutableState<Boolean>
                    val active = item.isActive
                    var showDetails = true
                    // Example: an active item with details, whose flags are not collapsed, shows
                    // its details. An inactive item never shows them, even when details exist.
                    if (!active || item.details == null || (useHeaderForSubmit as MessageFlags).collapsed) {
                        showDetails = false
                    }
                    val actions = target as MessageActions
                    val editable: Boolean
                    // Editing is offered only when the item is active, neither expandedState nor
                    // the overlay state in title is true, and editFlags reports neither editing
                    // nor pending.
                    if (active && !(expandedState.value as Boolean) && !((title as MutableState<Boolean>).value as Boolean)
                        && !(visibility as MessageFlags).editing && !(visibility as MessageFlags).pending
                    ) {
                        editable = true
                    } else {
                        editable = false
                    }
                    val icon = video as Painter
                    // Keying remember on the state object keeps one ToggleStateLambda across
                    // recompositions. A new one is built only when a different MutableState is
                    // passed.
                    val onToggle = remember(expandedState) {
                        ToggleStateLambda(expandedState, 12)
                    }
                    MessageViews.messageHeader(item, showDetails, actions, editable, icon, onToggle)
                    // Reading expandedState.value during composition subscribes this body, so the
                    // footer appears or disappears when the value flips.
                    if (!(expandedState.value as Boolean)) {
                        MessageViews.messageFooter(item, share as MessageFooterActions)
                    }
            }
            3 -> {
                    ActionSheets.actionSheet(
                        payload as ActionSheetState, target as ActionSheetConfig, share as Function1<Any?, Unit>,
                        useHeaderForSubmit as Function0<Unit>, visibility as Function1<Any?, Unit>, video as Function0<Unit>,
                        title as Function0<Unit>, webView as Function0<Unit>
                    )
            }
            2 -> {
                val scope = scope as ColumnScope
                val label = visibility as String?
                val url = target as String?
                val context = useHeaderForSubmit as Context?
                val errorState = webView as MutableState<PageLoadError?>
                val progress = payload as MutableIntState
                    val percent = progress.intValue
                    val modifier = Modifier
                    // A thin progress bar is shown while the page is still loading without an error
                    if (1 <= percent && percent < 100 && errorState.value == null) {
                        val currentProgress = remember(progress) {
                            ProgressLambda(progress, 2)
                        }
                        // Example: a percent of 45 with no error shows the bar, while 0, 100, or
                        // any percent with an error draws the empty Box instead.
                        LinearProgressIndicator(
                            currentProgress,
                            modifier.fillMaxWidth(1.0f).height(2.dp),
                        )
                    } else {
                        // The placeholder is as tall as the bar, 2dp, so the content below keeps
                        // its position when loading starts or ends.
                        Box(modifier.fillMaxWidth(1.0f).height(2.dp))
                    }
                    val value = errorState.value
                    if (value != null) {
                        // The retry and open-link callbacks are remembered on the values they
                        // capture, so they are rebuilt only when those values change.
                        val onRetry = remember(progress, errorState) {
                            RetryLoadLambda(progress, errorState)
                        }
                        val onOpen = remember(context, url, label) {
                            OpenLinkLambda(context, url, label, 1)
                        }
                        PageErrorViews.ErrorMessage(
                            value, onRetry, onOpen as Function0<Unit>,
                            with(scope) { modifier.fillMaxWidth(1.0f).weight(1f) }
                        )
                    } else {
                        // weight needs the ColumnScope receiver, which is why it is applied inside
                        // with(scope). Both the error view and the web view take the remaining
                        // column height.
                        val contentModifier = with(scope) { modifier.fillMaxWidth(1.0f).weight(1f) }
                        // These reads use the same slots as progress and errorState above, so they
                        // return the same objects under page-prefixed names.
                        val pageProgress = payload as MutableIntState
                        val viewState = video as MutableState<Any?>
                        val pageError = webView as MutableState<PageLoadError?>
                        val pageLabel = visibility as String?
                        val keys = share as Set<*>?
                        val token = title as String?
                        Box(contentModifier, Alignment.TopStart) {
                        val fill = modifier.fillMaxSize(1.0f)
                        // The factory is rebuilt whenever any of its seven inputs changes, url
                        // included.
                        val createView = remember(pageProgress, viewState, pageError, pageLabel, keys, token, url) {
                            WebViewFactory(url, pageProgress, viewState, pageError, pageLabel, keys, token)
                        }
                        val onUpdate = remember {
                            // The release callback does not depend on any input, so it is created
                            // once and kept for the lifetime of this composition slot.
                            ViewUpdateLambda(21)
                        }
                        AndroidView(createView, fill, onRelease = onUpdate)
                        }
                    }
            }
        }
    }
}
