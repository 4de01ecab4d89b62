// Cases of DispatchLambda2 (app/ui/DispatchLambda2.kt) that no file constructs (R8 merged these callbacks of the
// feedback, semantics, graphics-layer, qbot and draft screens; their callers use lambdas of their own); moved here
// line for line, out of the build (listed in repeats.txt). Cases 2 (SessionState), 8 (ControlRequestClient),
// 11 (ScreenLambda2) and the default stay.
// The default (the qbot question's typed answer; no file builds a DispatchLambda2 with its captures) moved here as
// well, in place of this class's "else -> Unit"; DispatchLambda2's default now throws.
// Kinds 0, 1, 3, 7, 14, 15, 16 and 19 went back (they compile).
// Kinds 12 (openNewTask is ChatViewModel.showDraft), 13 (onThreadDeleted is removeThread) and 24 (stateHolder is the StateFlow itself) went back.
// Kind 26 (Wb.r_2.O0 is CollectionsKt.getOrNull) went back.
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import android.widget.FrameLayout
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.auth2.LinkTarget
import app.auth2.LoginScreen
import app.auth2.OpenMode
import app.auth3.NavigationRouter
import app.auth3.ShareIntentHandler
import app.auth3.SsoProvider
import app.auth3.SystemShareRequest
import app.benefits.ActionDispatcher
import app.benefits.BenefitsCenterViewModel
import app.benefits.BenefitsPageState
import app.benefits.BenefitsWebViewClient
import app.benefits.view.attachBenefitsView
import app.bot.BotUtils
import app.cache2.VmDao
import app.camera.tasks.QbotSupport
import app.chat.ChatViewModel
import app.chat.NewTaskEntryIntent
import app.chat.ui.DisposeHandler
import app.core2.HashCombiner
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.feedback2.FeedbackViewModel
import app.navigation.LaunchMode
import app.navigation.NavScope
import app.navigation.NavigationController
import app.navigation.NavigationEntry
import app.navigation.NavigationSnapshot
import app.navigation.OverlayOptions
import app.navigation.RouteOptions
import app.navigation.TransitionDefaults
import app.cytalio.BotListStore
import app.cytalio.BrowserChromeClient
import app.cytalio.ColumnLists
import app.cytalio.ComposerDraftController
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotLayoutEffect
import app.cytalio.QbotProfileCommand
import app.cytalio.QbotProfileState
import app.cytalio.QbotProfileSync2
import app.cytalio.QbotRouteContext
import app.cytalio.QbotTaskSlice
import app.cytalio.TaskFilter
import app.cytalio.TaskQueryController
import app.cytalio.TasksViewState
import app.realtime.SessionIdGenerator
import app.session.TaskFunction
import app.session2.ChatMonitor
import app.session2.FirstScreenKey
import app.session2.RequestHolder
import app.startup2.TextUtils2
import app.ui3.DraftDetailPresentation
import app.ui3.NavigateToDetail
import app.voice.text.BridgeWebView
import app.voice.text.CallbackRegistry
import app.voice.text.CaptchaKind
import app.voice4.VoiceListener
import app.voice.text.WebViewFactory
import com.alnevio.mobile.features.qbot.QbotBotListPage
import com.alnevio.mobile.features.qbot.QbotProfile
import drawer.BackgroundDrawer
import input.launchLegalWeb
import util.CloseUtils
import java.io.FileOutputStream
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import androidx.compose.runtime.MutableFloatState
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.painter.Painter
import androidx.navigation.NavHostController
import androidx.compose.runtime.internal.ComposableLambdaImpl
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.graphics.drawscope.ContentDrawScope
import androidx.compose.ui.semantics.contentDescription
import coil.compose.AsyncImagePainter
import coil.request.NullRequestDataException
import kotlinx.coroutines.Deferred
import app.cytalio.AnswerUpdate
import app.cytalio.QbotQuestionManager
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuestion

class DispatchLambda2Uncalled(
    @JvmField val caseIndex: Int,
    @JvmField val captureOne: Any?,
    @JvmField val captureTwo: Any?,
    @JvmField val captureThree: Any?
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        when (caseIndex) {
            4 -> {
                // This case returns the state to store next rather than Unit; a null or unmatched
                // input comes back unchanged.
                val oldScreen = p1 as AsyncImagePainter.State?
                val idleScreen = captureOne as Painter?
                val inactiveScreen = captureThree as Painter?
                val activeScreen = captureTwo as Painter?
                return when (oldScreen) {
                    is AsyncImagePainter.State.Loading ->
                        if (idleScreen != null)
                            // The replacement holds only the new screen; with no new screen the
                            // old state is kept.
                            AsyncImagePainter.State.Loading(idleScreen)
                        else
                            oldScreen
                    is AsyncImagePainter.State.Error ->
                        when (oldScreen.result.c) {
                            is NullRequestDataException ->
                                if (inactiveScreen != null)
                                    // The second field of the old state is carried over, so only
                                    // the screen inside changes.
                                    AsyncImagePainter.State.Error(inactiveScreen, oldScreen.result)
                                else
                                    oldScreen
                            else ->
                                if (activeScreen != null)
                                    // Any inner state other than NullRequestDataException takes the active screen
                                    // instead of the inactive one.
                                    AsyncImagePainter.State.Error(activeScreen, oldScreen.result)
                                else
                                    oldScreen
                        }
                    else ->
                        oldScreen
                }
            }
            5 -> {
                // The Throwable argument is ignored; the listener is removed whether or not a
                // failure occurred.
                val view = p1 as Throwable?
                val registry = captureThree as CallbackRegistry
                val key = captureOne as String
                val listener = captureTwo as VoiceListener
                // The two-argument remove deletes the entry only while the key still maps to this
                // listener, so a newer listener registered under the same key stays.
                registry.callbacks.remove(key, listener)
                return Unit
            }
            9 -> {
                val conversationId = p1 as String
                val scrollState = captureOne as NavHostController
                val targetState = captureThree as NavigationRouter
                val ticketState = captureTwo as DraftDetailPresentation
                // The log line carries the conversation id so the opened detail can be traced.
                val logMessage = buildString {
                    append("voice_history_detail_open_from_new_task cid=")
                    append(conversationId)
                }
                AppLogger.log(LogLevel.INFO, "Alnevio.Nav", logMessage, null)
                scrollState.o(
                    targetState.resolveRoute(
                        "voice-history-detail",
                        TextUtils2.singletonMap("voiceConversationId", conversationId).plus(
                            BackgroundDrawer.toParams(TransitionDefaults.Default)
                        )
                    ),
                    NavigateToDetail(ticketState, 0)
                )
                return Unit
            }
            10 -> {
                val navController = captureOne as NavigationController
                val shareRequestState = captureTwo as MutableState<SystemShareRequest?>
                val shareIntentHandler = captureThree as ShareIntentHandler
                // A share request is opened here only while it exists and its attachments have not
                // been loaded yet.
                if (shareRequestState.value != null && shareRequestState.value?.attachments == null) {
                    val shareRequest = shareRequestState.value!!
                    // The import task is built once and passed both to the overlay options and to
                    // the content lambda, so both refer to the same task.
                    val importTask = TaskFunction(shareIntentHandler, 11, shareRequest.id)
                    navController.resolveTransition(OverlayOptions(
                        "system_share_import",
                        NavScope.Global,
                        true,
                        false,
                        false,
                        importTask,
                        null,
                        false,
                        null,
                        null,
                        ComposableLambdaImpl(-874270603, true, ShareContentLambda(3, importTask)),
                        3860
                    ))
                }
                // A dispose handler for the controller is returned whether or not an overlay was
                // opened.
                return DisposeHandler(navController, 1)
            }
            17 -> {
                val urlIndex = p1 as Int
                val authUrlEntry = captureOne as AnnotatedString
                val legalLinks = captureThree as List<LinkTarget>
                val context = captureTwo as Context
                // The start and end offsets are both the tapped index; with no annotation there
                // the tap does nothing.
                val firstOrNullResult = authUrlEntry.getStringAnnotations("STARTUP_AUTHORIZATION_URL", urlIndex, urlIndex).firstOrNull()
                    ?: return Unit
                val url = firstOrNullResult.a
                val firstOrNull = legalLinks.firstOrNull { link -> link.url == url }
                // A link not found in the list still opens, with an empty label.
                launchLegalWeb(context, firstOrNull?.label.orEmpty(), url, OpenMode.Normal)
                return Unit
            }
            18 -> {
                val webViewWrapper = p1 as FrameLayout
                val viewModel = captureOne as BenefitsCenterViewModel
                val viewModelOwner = captureThree
                val pageState = captureTwo as BenefitsPageState
                attachBenefitsView(webViewWrapper, viewModel, viewModelOwner)
                // While a preview is shown, the wrapper and its children are hidden from
                // accessibility services (4); otherwise the value is left to the system (0).
                webViewWrapper.importantForAccessibility = if (pageState.preview == null) 0 else 4
                return Unit
            }
            20 -> {
                val botId = p1 as String
                val isDrawerOpened = captureTwo as MutableState<Boolean>
                val routeContext = captureOne as QbotRouteContext
                val navigationSnapshotState = captureThree as State<NavigationSnapshot>
                // Navigation happens only while the drawer state is true; otherwise the tap is
                // ignored.
                if (isDrawerOpened.value) {
                    AppLogger.log(LogLevel.INFO, "Alnevio.Nav", "qbot navigation source=list clear_stack=true", null)
                    routeContext.router.navigateWithInterceptors(RouteOptions(
                        "qbot-conversation",
                        null,
                        TextUtils2.singletonMap("botId", botId),
                        LaunchMode.SINGLE_TASK,
                        true,
                        if (navigationSnapshotState.value.isDualPane) TransitionDefaults.Default else null,
                        "qbot"
                    ))
                }
                return Unit
            }
            21 -> {
                val drawScope = p1 as ContentDrawScope
                val hasDrawn = captureOne as AtomicBoolean
                val imeFocusRequester = captureTwo as MutableState<Bitmap?>
                val coroutineScope = captureThree as CoroutineScope
                drawScope.drawContent()
                val drawScopeResult = drawScope.a
                val size = drawScopeResult.j()
                // The packed size keeps the width in the high 32 bits and the height in the low 32 bits.
                val hasSize = Float.fromBits((size shr 32).toInt()) > 0f &&
                    Float.fromBits((size and 0xffffffffL).toInt()) > 0f
                // compareAndSet makes the effect start at most once, and only after a draw with a
                // width and height above zero.
                if (hasSize && hasDrawn.compareAndSet(false, true)) {
                    coroutineScope.launch(block = QbotLayoutEffect(imeFocusRequester, null))
                }
                return Unit
            }
            22 -> {
                val semanticsScope = p1 as SemanticsPropertyReceiver
                val saved = captureTwo as BotListStore
                val replaySubtitle = captureOne as String
                val errorBitmap = captureThree as QbotBotListPage?
                if (errorBitmap != null) {
                    val keys = H1.k_2.w
                    keys.a(
                        semanticsScope,
                        ColumnLists.wrap(H1.e_2(replaySubtitle, ActionDispatcher(8, saved)))
                    )
                }
                return Unit
            }
            23 -> {
                val url = captureOne as String
                val titleState = captureTwo as MutableState<String>
                val failedState = captureThree as MutableState<Boolean>
                val context = p1 as Context
                var createdView: BridgeWebView? = null
                return try {
                    // A URL that fails the https check throws here and falls through to the
                    // fallback view.
                    if (!QbotSupport.isSafeHttpsUrl(url)) {
                        require(false)
                    }
                    WebViewFactory.create(context, CaptchaKind.AUTHENTICATION).also { webView ->
                        createdView = webView
                        webView.settings.apply {
                            javaScriptEnabled = true
                            domStorageEnabled = true
                            blockNetworkLoads = false
                            builtInZoomControls = false
                            displayZoomControls = false
                            mediaPlaybackRequiresUserGesture = true
                            databaseEnabled = false
                            setSupportMultipleWindows(false)
                            // Mixed content mode 1 is MIXED_CONTENT_NEVER_ALLOW, so http resources
                            // are not loaded inside the https page.
                            mixedContentMode = 1
                            cacheMode = android.webkit.WebSettings.LOAD_NO_CACHE
                            BotUtils.setWebViewDarkMode(this, false)
                        }
                        webView.settings.allowFileAccess = false
                        webView.settings.allowContentAccess = false
                        webView.settings.javaScriptCanOpenWindowsAutomatically = false
                        android.webkit.CookieManager.getInstance().setAcceptThirdPartyCookies(webView, false)
                        webView.webChromeClient = BrowserChromeClient(webView, titleState, 0)
                        webView.webViewClient = BenefitsWebViewClient { failedState.value = true }
                        webView.loadUrl(url)
                    }
                } catch (error: Exception) {
                    // A WebView created before the failure is destroyed so it does not leak.
                    createdView?.destroy()
                    AppLogger.log(LogLevel.ERROR, "Alnevio.WebView", HashCombiner.formatError(error, "qbot_connector event=authorization_web_create_failed category=", "message"), null)
                    failedState.value = true
                    // A plain empty view is returned so the caller always gets a view, with the
                    // failed flag set.
                    android.view.View(context)
                }
            }
            25 -> {
                val sid = p1 as String
                val state = captureThree as QbotConversationViewModel
                val navController = captureTwo as NavigationController
                val pendingTitle = captureOne as String
                val logMessage = buildString {
                    append("qbot_conversation event=pending_action action=")
                    append(sid)
                }
                AppLogger.log(LogLevel.INFO, "Alnevio.State", logMessage, null)
                // Only the "tasks" action opens the tasks panel; any other action sets the pending
                // title.
                if (sid == "tasks") {
                    val controller = state.syncController
                    // The panel opens only once a bot is set, setup is done and no load is
                    // running.
                    if (controller.currentBot != null && controller.initialized &&
                        !controller.tasksHolder.state.value.isLoading
                    ) {
                        val request = controller.lastRequest
                        // Without an earlier request the All filter is used.
                        val filter = if (request != null) request.filter else TaskFilter.All
                        val page = controller.pageCache[filter]
                        controller.slices = if (page != null) ColumnLists.wrap(QbotTaskSlice("", page)) else emptyList()
                        // Cached data counts as loaded, and more pages exist only if the cached
                        // page says so.
                        val tasksState = TasksViewState(
                            filter,
                            request?.counts,
                            request?.countsPending ?: true,
                            page?.items ?: emptyList(),
                            page != null,
                            page?.cursor ?: "",
                            page != null && page.hasMore,
                            31168
                        )
                        controller.tasksState.m(null, tasksState)
                        controller.tasksOpened = true
                        val cached = tasksState.cached
                        val size = tasksState.tasks.size
                        // Tabs come from the counts; without counts the default tabs apply unless counts are pending.
                        val tabs: List<*> = tasksState.counts?.tabFilters()
                            ?: if (!tasksState.countsPending) TaskFilter.defaultTabs else emptyList<Any?>()
                        val openMessage = TextUtils2.buildMessage(
                            tabs.size,
                            "message",
                            StringBuilder("qbot_tasks event=open cached=").append(cached).append(" count=")
                                .append(size).append(" tabs=")
                        )
                        AppLogger.log(LogLevel.INFO, "Alnevio.State", openMessage, null)
                        // A refresh is always requested after the panel opens, even when cached
                        // data was shown.
                        TaskQueryController.refresh(controller, controller.tasksOpened, 6)
                    }
                } else {
                    navController.setTitle(pendingTitle)
                }
                return Unit
            }
            27 -> {
                val profile = p1 as QbotProfileState
                val stateHolder = captureThree as kotlin.jvm.internal.Ref.BooleanRef
                val snapshot = captureTwo as QbotProfileCommand
                val appliedBot = captureOne as QbotProfile
                val updated = CloseUtils.merge(profile.profile, appliedBot, false)
                // The rename counts as applied only when the avatar from the command matches the
                // merged profile.
                stateHolder.element = snapshot.avatar != null && updated.avatarId == snapshot.avatar
                return if (stateHolder.element) {
                    profile.copy(
                        profile = updated,
                        changing = false,
                        pendingAvatar = null,
                        needsRefresh = false
                    )
                } else {
                    profile.copy(profile = updated)
                }
            }
            28 -> {
                val appliedVersion = captureThree as QbotProfileCommand
                val avatar = appliedVersion.name
                val newVersion = appliedVersion.body
                val clearStash = captureOne as QbotProfileSync2
                val initialVersion = captureTwo as kotlin.jvm.internal.Ref.ObjectRef<Int?>
                val nextProfile = p1 as QbotProfileState
                val currentProfile = nextProfile.profile
                // A profile newer than the command, still holding the requested name or avatar,
                // means the change already took effect.
                val matchesPendingName = currentProfile != null && currentProfile.version > newVersion &&
                    if (avatar != null) currentProfile.name == avatar else currentProfile.avatarId == appliedVersion.avatar
                return clearStash.clearStaleRename(
                    nextProfile.copy(
                        changing = false,
                        pendingAvatar = null,
                        nameDraft = if (matchesPendingName && avatar != null) null else nextProfile.nameDraft,
                        error = if (matchesPendingName && !nextProfile.needsRefresh) {
                            null
                        } else {
                            val profile = nextProfile.profile
                            // A newer profile that does not match means another change overwrote
                            // this one, so a different message applies than for a plain failure.
                            if (!matchesPendingName && (profile?.version ?: 0L) > newVersion) {
                                initialVersion.element ?: 2131887532
                            } else {
                                initialVersion.element ?: nextProfile.error ?: 2131887541
                            }
                        }
                    )
                )
            }
            else -> {
                val value = p1 as String
                val draftManager = captureOne as QbotQuestionManager
                val scrollState = captureThree as QbotItem
                val pagerState = captureTwo as QbotQuestion
                // Only custom or text questions take typed answers; others ignore the input.
                if (pagerState.allowCustom || pagerState.type == "text") {
                    // Answers above 16,384 characters are rejected with an error and the draft
                    // stays unchanged.
                    if (value.length <= 16_384) {
                        draftManager.updateDraftAnswer(
                            scrollState,
                            pagerState,
                            AnswerUpdate(pagerState, value, 0)
                        )
                    } else {
                        draftManager.errorState.m(null, 2131887515)
                    }
                }
                return Unit
            }
        }
        return Unit
    }
}
