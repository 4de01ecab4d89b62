/*
 * Collects argument and state checks that throw the standard exceptions, main-thread helpers,
 * Android share launching with a log line per attempt, URL path-segment encoders, page-view
 * tagging of request maps, and Compose pieces for crossfades, overlays and toasts. The two
 * page-view fields are the only mutable state kept here; addPageViewIds reads and advances them
 * under one lock. OverlayHost provides a host and scope to its content and then stacks
 * OverlayLayer over it. OverlayLayer draws nothing unless some ancestor has provided a host of the
 * expected type. From the host's manager it draws the topmost sheet or other entry for its scope,
 * and in the Global scope a toast.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package network.protocol

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Handler
import android.os.Looper
import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.util.fastForEach
import okhttp3.HttpUrl
import org.json.JSONObject
import java.net.URLEncoder
import java.util.Locale
import java.util.concurrent.ExecutionException
import java.util.concurrent.Future
import app.diagnostics.LogLevel
import app.diagnostics.AppLogger as Logger
import androidx.activity.compose.BackHandler
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.MutableTransitionState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.slideInVertically
import androidx.compose.animation.slideOutVertically
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.input.pointer.pointerInput
import app.navigation.LocalOverlayController as LocalOverlayHost
import app.navigation.QOverlayEntry as OverlayEntry
import app.navigation.OverlayManager as OverlayHostState
import app.navigation.NavScope as OverlayScope
import network.protocol.OverlayType
import androidx.compose.runtime.CompositionLocalProvider
import overlay.LocalOverlayScope
import overlay.LocalOverlaysEnabled

/**
 * Stateless apart from the two page-view fields, so every member can be called directly on the
 * object.
 */
object Preconditions {
    @JvmField
    var currentPageViewId: Long = 0

    /**
     * Id sent as utpvid-b; addPageViewIds overwrites it with the current id after each tagging.
     */
    @JvmField
    var previousPageViewId: Long = 0

    /**
     * Compares thread identity with the main looper's thread, so it is true only on the UI thread
     * itself.
     */
    fun isMainThread(): Boolean = Looper.getMainLooper().thread === Thread.currentThread()

    fun startSystemShare(
        context: Context,
        primaryIntent: Intent,
        secondaryIntent: Intent?,
    ): Boolean =
        try {
            // A null title leaves the chooser's heading to the system.
            val chooser = Intent.createChooser(primaryIntent, null)
            if (secondaryIntent != null) {
                // Extra initial intents appear as additional choices beside the targets found for
                // the primary intent.
                chooser.putExtra(Intent.EXTRA_INITIAL_INTENTS, arrayOf(secondaryIntent))
            }
            // Starting an activity from a non-activity context requires a new task; an activity
            // context keeps the chooser in its own task.
            if (context !is Activity) {
                chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(chooser)
            // The log kind depends only on whether a secondary intent was given: url with one,
            // file without.
            Logger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "system_share result=opened kind=${if (secondaryIntent == null) "file" else "url"}",
                null,
            )
            true
        } catch (throwable: Exception) {
            Logger.log(
                LogLevel.INFO,
                "Alnevio.State",
                "system_share result=failed error_type=${throwable::class.java.simpleName}",
                null,
            )
            false
        }

    /** [value] as one URL path segment: UTF-8 percent-encoded, a space as %20, so a slash adds no path level. */
    @JvmStatic
    fun encodePathSegment(value: String): String = URLEncoder.encode(value, "UTF-8").replace("+", "%20")

    /**
     * The cache namespace of an API endpoint: its base URL as given, which is what the turn store's scopes record
     * (PreferencesInitializer kind 22), so a cached scope matches only while the endpoint is unchanged.
     */
    @JvmStatic
    fun namespaceOf(apiBaseUrl: String): String = apiBaseUrl

    /** The qbot artifacts panel (PanelLambda): app.cytalio.QbotArtifactsPanel. */
    @JvmStatic
    @Composable
    fun renderPanel(
        clock: app.session.SessionClock,
        audit: app.audit.AuditLog,
        onBack: () -> Unit,
        onItem: (app.chat.ui.ArtifactViewerItem, String, String?) -> Unit,
    ) = app.cytalio.QbotArtifactsPanel(clock, audit, onBack, onItem)




    /**
     * Only the exact upper-case strings GET and HEAD give false; any other value, including
     * lower-case get, gives true.
     */
    fun requiresRequestBody(method: String): Boolean =
        method != "GET" && method != "HEAD"

    fun addPageViewIds(data: MutableMap<String, String>?): MutableMap<String, String>? {
        // A null map returns null and leaves both ids untouched.
        data ?: return null
        // Writing both keys and advancing the previous id in one lock keeps concurrent callers
        // from sending the same pair twice.
        synchronized(Preconditions::class.java) {
            data["utpvid"] = "" + currentPageViewId
            data["utpvid-b"] = "" + previousPageViewId
            // After tagging, the previous id equals the current one. Example: current 7 and
            // previous 3 give utpvid=7 and utpvid-b=3, then previous becomes 7, so the next call
            // sends 7 and 7 until the current id changes.
            previousPageViewId = currentPageViewId
        }
        return data
    }


    fun runOnMainThread(runnable: Runnable) {
        when (isMainThread()) {
            true -> runnable.run()
            // Handler.post returns false when the main looper is quitting; that is reported as an
            // IllegalStateException instead of dropping the runnable silently.
            false -> checkState(
                "Unable to post to main thread",
                Handler(Looper.getMainLooper()).post(runnable),
            )
        }
    }



    fun shareHttpsLink(context: Context, rawUrl: String, title: String): Boolean {
        val uri = Uri.parse(rawUrl)
        // Only a scheme of exactly https passes; a missing scheme or any other one returns false
        // without opening anything.
        if (uri.scheme != "https") return false
        val host = uri.host
        // Links without a host, or with user info before the host, are refused before any intent
        // is built.
        if (host.isNullOrBlank() || uri.userInfo != null) return false
        // The share intent carries the raw text unchanged; the parsed Uri is used only for the
        // checks and the view intent.
        val mainIntent =
            Intent(Intent.ACTION_SEND).apply {
                type = "text/plain"
                putExtra(Intent.EXTRA_TEXT, rawUrl)
                putExtra(Intent.EXTRA_TITLE, title)
            }
        // Offered as an extra chooser entry so the link can also be opened, which makes
        // startSystemShare log kind=url.
        val secondaryIntent = Intent(Intent.ACTION_VIEW, uri)
        return startSystemShare(context, mainIntent, secondaryIntent)
    }

    fun buildSandboxUrl(relativeUrl: String): String {
        // Blank, "." and ".." are rejected with IllegalArgumentException, because the URL builder
        // treats a dot segment as a path step instead of a literal name.
        require(!(relativeUrl.isBlank() || relativeUrl == "." || relativeUrl == ".."))
        val builder = HttpUrl.Builder()
        builder.scheme("https")
        builder.host("vm.invalid")
        // addPathSegment percent-encodes the whole value as one segment, so a slash becomes %2F
        // rather than a new level.
        builder.addPathSegment(relativeUrl)
        // Only the encoded segment is returned; scheme and host never appear in the result.
        // Example: "a b/c" gives "a%20b%2Fc".
        return builder.build().encodedPathSegments.last()
    }




    @Composable
    fun <T> TransitionCrossfade(
        transition: Transition<T>,
        modifier: Modifier,
        animationSpec: FiniteAnimationSpec<Float>,
        contentKey: (T) -> Any? = { it },
        content: @Composable (T) -> Unit,
    ) {
        // States still on screen, oldest first; later ones are drawn on top.
        val currentlyVisible = remember { mutableStateListOf<T>().apply { add(transition.currentState) } }
        // One cached composable per visible state, rebuilt whenever the target changes so every
        // entry shares the same animation.
        val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }
        // Pruning waits until the transition settles, so outgoing content stays until its fade has
        // finished.
        if (transition.currentState == transition.targetState) {
            // Once settled, drop every state except the target.
            if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.targetState) {
                // Clearing the map here forces the rebuild below, which then covers only the
                // target.
                currentlyVisible.removeAll { it != transition.targetState }
                contentMap.clear()
            }
        }
        if (!contentMap.contains(transition.targetState)) {
            // An equal state already in the list is replaced with the new target instance rather
            // than added twice.
            val targetIndex = currentlyVisible.indexOfFirst { it == transition.targetState }
            if (targetIndex == -1) {
                currentlyVisible.add(transition.targetState)
            } else {
                currentlyVisible[targetIndex] = transition.targetState
            }
            contentMap.clear()
            // Example: switching from false to true gives the list [false, true]; false animates
            // from alpha 1 to 0 and true from 0 to 1, and once settled the list is pruned to
            // [true].
            currentlyVisible.fastForEach { stateForContent ->
                contentMap[stateForContent] = {
                    val alpha by transition.animateFloat(transitionSpec = { animationSpec }) {
                        // Each entry is opaque only while it is the transition's state, so the
                        // outgoing entry fades out as the incoming one fades in.
                        if (it == stateForContent) 1f else 0f
                    }
                    Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                        content(stateForContent)
                    }
                }
            }
        }
        Box(modifier) {
            currentlyVisible.fastForEach { stateForContent ->
                key(contentKey(stateForContent)) {
                    // A state absent from the map draws nothing for that pass.
                    contentMap[stateForContent]?.invoke()
                }
            }
        }
    }

    @Composable
    fun Crossfade(
        targetState: Boolean,
        modifier: Modifier = Modifier,
        animationSpec: FiniteAnimationSpec<Float>,
        label: String = "Crossfade",
        content: @Composable (Boolean) -> Unit,
    ) {
        // updateTransition keeps one transition per call site, so a new targetState starts a fade
        // instead of recreating the content.
        val transition = updateTransition(targetState, label)
        // The default content key is the Boolean itself, so at most two keyed children exist.
        TransitionCrossfade(transition, modifier, animationSpec, content = content)
    }



    @Composable
    fun OverlayHost(scope: OverlayScope, modifier: Modifier = Modifier, content: @Composable () -> Unit) {
        val parent = LocalOverlayHost.current
        val overlaysEnabled = LocalOverlaysEnabled.current
        // Nested hosts reuse the outer host state.
        val host = remember(parent) { parent as? OverlayHostState ?: OverlayHostState() }
        CompositionLocalProvider(
            LocalOverlayHost provides host,
            LocalOverlayScope provides scope,
        ) {
            Box(modifier) {
                // Box stacks children in order, so content is drawn first and the overlay layer
                // above it.
                content()
                // With overlays disabled, content renders without any overlay layer; the host and
                // scope are still provided.
                if (overlaysEnabled) {
                    OverlayLayer(scope)
                }
            }
        }
    }
    @Composable
    fun OverlayLayer(scope: OverlayScope, modifier: Modifier = Modifier) {
        // Without a host of this type nothing is drawn and the scope is never attached.
        val host = LocalOverlayHost.current as? OverlayHostState ?: return
        val manager = host.manager
        // Keyed on scope: changing scope detaches the old one before attaching the new one, and
        // leaving composition detaches it.
        DisposableEffect(scope) {
            host.attach(scope)
            onDispose { host.detach(scope) }
        }
        val toast =
            if (scope == OverlayScope.Global) {
                // Only the Global layer shows toasts; it takes the first manager entry whose tag
                // has the toast prefix.
                manager.entries.firstOrNull { it.tag.startsWith("__toast__") }
            } else {
                null
            }
        if (toast != null) {
            // Keyed on the toast id, so expire is started once for each toast and is cancelled if
            // the layer leaves composition.
            LaunchedEffect(toast.id) {
                manager.expire(toast)
            }
        }
        val top = manager.topFor(scope)
        Box(modifier.fillMaxSize()) {
            val sheet = if (top != null && top.type == OverlayType.Sheet) top else null
            // Sheets stay in this remembered list after they stop being top, so their exit
            // animation can still run.
            val sheets = remember { mutableStateListOf<OverlayEntry>() }
            // A new sheet replaces any kept sheet with the same tag and is appended, so it is
            // drawn above older ones.
            if (sheet != null && sheets.none { it.id == sheet.id }) {
                sheets.removeAll { it.tag == sheet.tag }
                sheets.add(sheet)
            }
            if (top != null || sheets.isNotEmpty()) {
                // Back is intercepted while a sheet is still exiting; in that case host.onBack
                // receives null when nothing is top.
                BackHandler(enabled = true) { host.onBack(top) }
            }
            for (entry in sheets) {
                key(entry.id) {
                    DisposableEffect(entry.id) {
                        // The manager releases an entry only when its sheet leaves composition,
                        // which happens after the exit finishes.
                        onDispose { manager.release(entry) }
                    }
                    val visible = sheet != null && sheet.id == entry.id
                    // Both states start hidden, so a new sheet animates in on its first frame.
                    val scrimState = remember { MutableTransitionState(false) }
                    scrimState.targetState = visible
                    val sheetState = remember { MutableTransitionState(false) }
                    sheetState.targetState = visible
                    // Forget the sheet once its exit animation has finished.
                    if (!sheetState.targetState && !sheetState.currentState) {
                        LaunchedEffect(Unit) { sheets.remove(entry) }
                    }
                    // An empty tap detector over the full size consumes taps so content below gets
                    // none, even while the sheet exits.
                    Box(Modifier.fillMaxSize().pointerInput(Unit) { detectTapGestures { } })
                    AnimatedVisibility(
                        visibleState = scrimState,
                        enter = fadeIn(tween(120)),
                        exit = fadeOut(tween(100)),
                    ) {
                        Box(
                            Modifier
                                .fillMaxSize()
                                .background(Color.Black.copy(alpha = 0.08f))
                                .clickable(interactionSource = null, indication = null) {
                                    // A scrim tap dismisses only the visible sheet, so taps during
                                    // an exit do nothing.
                                    if (visible) host.dismiss(entry)
                                },
                        )
                    }
                    AnimatedVisibility(
                        visibleState = sheetState,
                        enter = slideInVertically(tween(240)) { it },
                        exit = slideOutVertically(tween(220)) { it },
                    ) {
                        Box(Modifier.fillMaxSize(), contentAlignment = Alignment.BottomCenter) {
                            entry.content()
                        }
                    }
                }
            }
            // A non-sheet top entry is drawn without animation and only while it remains top.
            if (top != null && top.type != OverlayType.Sheet) {
                DisposableEffect(top.id) {
                    onDispose { manager.release(top) }
                }
                var layerModifier = Modifier.fillMaxSize().then(
                    if (top.dimBackground) Modifier.background(Color.Black.copy(alpha = 0.08f), RectangleShape) else Modifier,
                )
                if (top.dismissOnOutsideClick) {
                    val interactionSource = remember(top.id) { MutableInteractionSource() }
                    layerModifier = layerModifier.clickable(interactionSource = interactionSource, indication = null) {
                        host.dismiss(top)
                    }
                }
                // Without outside dismissal, the layer still consumes taps so nothing underneath
                // reacts.
                Box(if (top.dismissOnOutsideClick) layerModifier else layerModifier.pointerInput(Unit) { detectTapGestures { } })
                // Entry content is drawn after the layer box, above the dim and the tap handling.
                top.content()
            }
            // The toast is drawn last, above sheets and other entries.
            toast?.content?.invoke()
        }
    }

    @Composable
    fun ToastMessage(msg: String) {
        // Places the toast bottom centre, 96 dp above the navigation bar inset and 24 dp from each
        // side.
        Box(
            modifier = Modifier
                .fillMaxSize()
                .navigationBarsPadding()
                .padding(horizontal = 24.dp)
                .padding(bottom = 96.dp),
            contentAlignment = Alignment.BottomCenter,
        ) {
            Box(
                Modifier
                    .widthIn(max = 400.dp)
                    .background(Color.Black.copy(alpha = 0.82f), RoundedCornerShape(8.dp))
                    .padding(horizontal = 16.dp, vertical = 10.dp),
            ) {
                Text(
                    msg,
                    modifier = Modifier.semantics { liveRegion = LiveRegionMode.Polite },
                    color = Color.White,
                    fontSize = 14.sp,
                )
            }
        }
    }






    fun checkArgument(message: String?, expression: Boolean) {
        if (!expression) {
            // A null message becomes the text "null" rather than an exception without a message.
            throw IllegalArgumentException(message.toString())
        }
    }

    fun checkArgument(expression: Boolean) {
        if (!expression) {
            throw IllegalArgumentException()
        }
    }

    /**
     * Both bounds are inclusive. Example: value 11 with name count and bounds 0 and 10 gives
     * "count is out of range of [0, 10] (too high)"; Locale.US keeps the digits in ASCII.
     */
    fun checkArgumentInRange(value: Int, lower: Int, upper: Int, valueName: String) {
        if (value < lower) {
            throw IllegalArgumentException(
                String.format(Locale.US, "%s is out of range of [%d, %d] (too low)", valueName, lower, upper),
            )
        }
        if (value > upper) {
            throw IllegalArgumentException(
                String.format(Locale.US, "%s is out of range of [%d, %d] (too high)", valueName, lower, upper),
            )
        }
    }

    fun checkMainThread() {
        checkState("Not in application's main thread", isMainThread())
    }

    fun checkArgumentNonnegative(value: Long, message: String) {
        if (value < 0L) {
            throw IllegalArgumentException("$message ($value) must be >= 0")
        }
    }

    fun checkNotNull(reference: Any?, message: String?) {
        if (reference == null) {
            // Throws NullPointerException with the text "null" when no message is given.
            throw NullPointerException(message.toString())
        }
    }

    fun checkRoundingUnnecessary(condition: Boolean) {
        if (!condition) {
            throw ArithmeticException("mode was UNNECESSARY, but rounding was necessary")
        }
    }

    fun checkState(message: String, expression: Boolean) {
        if (!expression) {
            throw IllegalStateException(message)
        }
    }

    @JvmStatic
    @Throws(ExecutionException::class)
    fun getUninterruptibly(future: Future<*>): Any? {
        // Callers must pass a finished future; the method is not meant to wait for one.
        if (!future.isDone) {
            throw IllegalStateException("Future was expected to be done: $future")
        }
        var interrupted = false
        try {
            while (true) {
                try {
                    // get is retried after each interrupt, so a done future's value or
                    // ExecutionException is always returned or thrown.
                    return future.get()
                } catch (_: InterruptedException) {
                    interrupted = true
                }
            }
        } finally {
            if (interrupted) {
                // A swallowed interrupt is restored on the thread when the method exits, whether
                // by return or by exception.
                Thread.currentThread().interrupt()
            }
        }
    }


    /**
     * Example: "a", null and a map of k to 1 give "->a->{"k":1}"; the result starts with an arrow
     * and null values are skipped.
     */
    fun joinWithArrows(vararg values: Any?): String {
        if (values.isEmpty()) {
            // All-null arguments also end with an empty string, since no value is appended.
            return ""
        }
        val builder = StringBuilder()
        for (value in values) {
            if (value == null) continue
            val text = if (value is Map<*, *>) {
                // Maps are written as JSON text instead of their toString form.
                JSONObject(value).toString()
            } else {
                value.toString()
            }
            builder.append("->").append(text)
        }
        return builder.toString()
    }

    /** Shows [message] to the user as a short toast (through the app's toast handler when one is set). */
    @JvmStatic
    fun showMessage(context: Context, message: String) {
        Navigation.showToast(context, message)
    }

    // ---- The two precondition composables app.cytalio.AvailabilityContent restarts ----
    /**
     * What shows while a page's content is not available ([status]): loading, a progress mark; unavailable, the
     * [messageRes] text and a retry tagged [tag] that runs [onRetry]. [clock] is the qbot routes' holder its caller
     * keeps; nothing here reads it. A guess from its name and arguments.
     */
    @JvmStatic
    fun ensureLoaded(
        clock: app.session.SessionClock,
        status: app.cytalio.AvailabilityStatus,
        messageRes: Int,
        tag: String,
        onRetry: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b4e, changed, app.cytalio.AvailabilityContent(clock, status, messageRes, tag, onRetry, changed, 1)) {
        when (status) {
            // Loading shows only a 24 dp progress indicator; AVAILABLE emits nothing here.
            app.cytalio.AvailabilityStatus.LOADING -> androidx.compose.material3.CircularProgressIndicator(Modifier.size(24.dp))
            app.cytalio.AvailabilityStatus.UNAVAILABLE -> unavailableNotice(messageRes, tag, onRetry)
            app.cytalio.AvailabilityStatus.AVAILABLE -> Unit
        }
    }

    /** Only an unavailable [status] shows: the [messageRes] text and a retry tagged [tag] that runs [onRetry]. A guess. */
    @JvmStatic
    fun ensureAvailable(
        clock: app.session.SessionClock,
        status: app.cytalio.AvailabilityStatus,
        messageRes: Int,
        tag: String,
        onRetry: () -> Unit,
        composer: androidx.compose.runtime.Composer,
        changed: Int,
    ) = app.navigation.restartGroup(composer, 0x7f1a0b4f, changed, app.cytalio.AvailabilityContent(clock, status, messageRes, tag, onRetry, changed, 0)) {
        // Unlike ensureLoaded, loading and available both emit nothing.
        if (status == app.cytalio.AvailabilityStatus.UNAVAILABLE) unavailableNotice(messageRes, tag, onRetry)
    }

    @Composable
    private fun unavailableNotice(messageRes: Int, tag: String, onRetry: () -> Unit) {
        // The message sits above a retry button that calls onRetry directly.
        androidx.compose.foundation.layout.Column(Modifier.padding(16.dp)) {
            Text(androidx.compose.ui.res.stringResource(messageRes))
            // The test tag lets UI tests find this particular retry button.
            androidx.compose.material3.TextButton(onClick = onRetry, modifier = Modifier.testTag(tag)) {
                Text(androidx.compose.ui.res.stringResource(com.alnevio.mobile.R.string.retry))
            }
        }
    }
}
