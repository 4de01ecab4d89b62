package app.cytalio

import android.content.Context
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
     * Selects the branch in h. The typed constructors fix it at 1, 2 or 3; the general constructor
     * accepts any value, and every value other than 1, 2 or 3 (including 0) takes a branch of its
     * own.
     */
    @JvmField val kind: Int
    /**
     * The eight slots are reused by every kind with different meanings, so each branch of h must
     * cast them in the same order its constructor stored them.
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
        // Kind 2 draws the in-page browser sheet: progress bar, error view or hosted web view.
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
     * General form used by kind 0 and every kind above 3. The caller must place values in the
     * slots that the matching branch of h casts.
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
    private val body: @Composable (ColumnScope) -> Unit = { scope -> Content(scope) }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o1: Any?, o2: Any?, o3: Any?): Any? {
        (body as (Any?, Composer, Int) -> Unit)(o1, o2 as Composer, (o3 as Number).toInt())
        // Every kind returns Unit, as the composable lambda contract requires.
        return Unit
    }

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun Content(scope: ColumnScope) {
        when (kind) {
            2 -> {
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
                        LinearProgressIndicator(
                            currentProgress,
                            modifier.fillMaxWidth(1.0f).height(2.dp),
                        )
                    } else {
                        Box(modifier.fillMaxWidth(1.0f).height(2.dp))
                    }
                    // Any recorded load error replaces the web view with an error panel that
                    // offers retry and opening the link elsewhere.
                    val value = errorState.value
                    if (value != null) {
                        val onRetry = remember(progress, errorState) {
                            RetryLoadLambda(progress, errorState)
                        }
                        // The open action captures context, url and label, so it is rebuilt
                        // whenever any of them changes.
                        val onOpen = remember(context, url, label) {
                            OpenLinkLambda(context, url, label, 1)
                        }
                        PageErrorViews.ErrorMessage(
                            value, onRetry, onOpen as Function0<Unit>,
                            with(scope) { modifier.fillMaxWidth(1.0f).weight(1f) }
                        )
                    } else {
                        val contentModifier = with(scope) { modifier.fillMaxWidth(1.0f).weight(1f) }
                        val pageProgress = payload as MutableIntState
                        val viewState = video as MutableState<Any?>
                        val pageError = webView as MutableState<PageLoadError?>
                        val pageLabel = visibility as String?
                        val keys = share as Set<*>?
                        val token = title as String?
                        Box(contentModifier, Alignment.TopStart) {
                        val fill = modifier.fillMaxSize(1.0f)
                        // The web view factory is recreated when any captured value changes,
                        // including the key set, which is compared by identity through i(). A new
                        // factory makes the interop host build a fresh view.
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
