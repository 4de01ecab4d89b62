// Kinds of DispatchLambda that wait on classes or members no built file holds (the built class keeps kinds 8).
// Out of the build; moved verbatim.
package app.ui

import android.app.Application
import android.content.Context
import android.net.Uri
import android.view.ViewGroup
import androidx.activity.result.ActivityResult
import androidx.compose.runtime.MutableState
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.input.TextFieldValue
import app.chat.AttachmentOrigin
import app.chat.ConversationImageDraft
import app.chat.MessageMenuState
import app.chat.PageWebViewClient
import app.chat.SessionController
import app.chat.SharedCallback
import app.chat.SubmitError
import app.chat.clearPicker
import app.chat.elapsedSinceMs
import app.chat.submitChoice
import app.common.clearBusy
import app.conversation.ConversationRef
import app.conversation.UserMessage
import app.auth3.PrivacyConsentGateway
import app.auth3.AuthSessionManager
import app.diagnostics.BuildInfo
import app.cache2.ConversationDao
import app.export.ExportPayload
import app.gallery.settleCarousel
import app.media.GalleryPagerState
import app.navigation.NavigationState
import app.reporting.CrashOptions
import app.startup.AppScope
import app.session.SessionCallback
import app.support.AppLog
import app.auth3.AppVariantHolder
import app.support.CrashClient
import app.support.CrashDisabled
import app.support.CrashDisabledReason
import app.support.CrashFileStore
import app.support.CrashReportTarget
import app.support.CrashReporter
import app.support.CrashStartResult
import app.support.CrashStarted
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.LogLevel
import app.diagnostics.MachineTokenProvider
import app.util.markIdle
import app.web.ProgressChromeClient
import app.voice.text.WebViewFactory
import app.voice.text.CaptchaKind as WebViewPurpose
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import androidx.compose.runtime.MutableIntState
import androidx.compose.ui.focus.FocusManager

/**
 * Carries the same eight slots as DispatchLambda. invoke reads them per kind, from 0 through 8,
 * plus a catch-all branch that starts crash reporting; the casts in each branch define which slot
 * a constructor must fill.
 */
class DispatchLambdaUncalledKinds(
    @JvmField val owner: Any?,
    @JvmField val first: Any?,
    @JvmField val second: Any?,
    @JvmField val extra: Any?,
    @JvmField val text: Any?,
    @JvmField val label: Any?,
    @JvmField val handler: Any?,
    @JvmField val kind: Int,
) : Function1<Any?, Any?> {

    /**
     * Kind 0: scope goes to owner, pendingExport to first, isSaving to second, context to extra,
     * fileName to text, title to label and onSaved to handler.
     */
    constructor(
        scope: CoroutineScope, pendingExport: MutableState<*>, isSaving: MutableState<*>,
        context: Context, fileName: String, onSaved: () -> Unit, title: String,
    ) : this(scope, pendingExport, isSaving, context, fileName, title, onSaved, 0)

    /**
     * Kind 4 puts activePicker in owner, attempt in first and photoStartMs in second, so the first
     * parameter does not land in the first slot.
     */
    constructor(
        attempt: MutableState<*>, photoStartMs: MutableState<*>, activePicker: MutableState<*>,
        draftImages: MutableState<*>, session: SessionController, limitNotice: String,
        onDraftImagesChange: MutableState<*>,
    ) : this(activePicker, attempt, photoStartMs, draftImages, limitNotice, session, onDraftImagesChange, 4)

    constructor(
        initialValue: TextFieldValue, isPlaceholder: (String) -> Boolean, currentText: String,
        onTextChange: (String) -> Unit, onRevert: () -> Unit, composingBase: MutableState<*>,
        fieldValue: MutableState<*>,
    ) : this(initialValue, composingBase, fieldValue, isPlaceholder, currentText, onTextChange, onRevert, 8)

    /**
     * Kind 2: dao goes to owner, the two lists to first and second, offset to extra, sid to text,
     * cursor to label and limit to handler.
     */
    constructor(
        dao: ConversationDao, sid: String, fromServer: List<*>, fromLocal: List<*>,
        offset: Int?, cursor: String, limit: Int?,
    ) : this(dao, fromServer, fromLocal, offset, sid, cursor, limit, 2)

    /**
     * Kind 6: conversation goes to owner, message to first, menuState to second, clipboard to
     * extra, sid to text, copiedNotice to label and session to handler.
     */
    constructor(
        conversation: ConversationRef?, sid: String, message: UserMessage, menuState: MessageMenuState,
        clipboard: ClipboardManager, session: SessionController, copiedNotice: String,
    ) : this(conversation, message, menuState, clipboard, sid, copiedNotice, session, 6)

    /**
     * Kind 5 puts focus in extra, key and legacyUrl in text and label, and session in handler.
     */
    constructor(
        focus: FocusManager, scope: CoroutineScope, isLoading: MutableState<*>, error: MutableState<*>,
        session: SessionController, key: String, legacyUrl: String,
    ) : this(scope, isLoading, error, focus, key, legacyUrl, session, 5)

    /**
     * Kind 3 stores scope in owner and its first parameter in extra, matching the casts in invoke.
     */
    constructor(
        k: GalleryPagerState, scope: CoroutineScope, s: MutableState<*>, s2: MutableState<*>,
        l: List<*>, s3: MutableState<*>, s4: MutableState<*>,
    ) : this(scope, s, s2, k, l, s3, s4, 3)

    /**
     * Kind 7: progress goes to owner, trustedHosts to extra, url to text, baseHost to label and
     * host to handler.
     */
    constructor(
        url: String, progress: MutableIntState, pageTitle: MutableState<*>, isLoading: MutableState<*>,
        baseHost: String, trustedHosts: Set<*>, host: String,
    ) : this(progress, pageTitle, isLoading, trustedHosts, url, baseHost, host, 7)

    /**
     * The type of p1 depends on the kind. It is an ActivityResult for kinds 0 and 1, a
     * Continuation for kind 2, a nullable Float for kind 3, a list of Uri for kind 4, an Int for
     * kind 5, a String for kind 6, a TextFieldValue for kind 8, and a Context for kind 7 and the
     * catch-all.
     */
    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = owner as CoroutineScope
                val pendingExport = first as MutableState<ExportPayload?>
                val isSaving = second as MutableState<Boolean>
                val context = extra as Context
                val fileName = text as String
                val onSaved = handler as () -> Unit
                val title = label as String
                val result = p1 as ActivityResult
                // The payload is read and the pending slot cleared before the result is checked,
                // so a cancelled pick also drops the payload and it cannot carry over into the
                // next export.
                val payload = pendingExport.value
                pendingExport.value = null
                val data = result.data?.data
                // -1 is Activity.RESULT_OK, and an OK result that carries no Uri is handled the
                // same way as a cancel.
                if (result.resultCode == -1 && data != null) {
                    // With no pending payload, the text path runs and receives only fileName. With
                    // a payload, the payload path also receives onSaved and title.
                    if (payload == null) {
                        scope.launch { saveTextToUri(context, fileName, data, isSaving) }
                    } else {
                        scope.launch { savePayloadToUri(context, payload, data, onSaved, title, fileName, isSaving) }
                    }
                } else {
                    // The cancel and missing-Uri cases clear the busy flag here, because no
                    // coroutine is launched on these paths.
                    clearBusy(isSaving)
                }
                Unit
            }
            // Same flow as kind 0, with three differences: both coroutines run on
            // Dispatchers.Main, the payload path receives url and title instead of a callback, and
            // the failure path calls markIdle.
            1 -> {
                val scope = owner as CoroutineScope
                val pendingExport = first as MutableState<ExportPayload?>
                val isSaving = second as MutableState<Boolean>
                val context = extra as Context
                val fileName = text as String
                val url = label as String
                val title = handler as String
                val result = p1 as ActivityResult
                val payload = pendingExport.value
                pendingExport.value = null
                val data = result.data?.data
                if (result.resultCode == -1 && data != null) {
                    if (payload == null) {
                        scope.launch(Dispatchers.Main) { writeTextToUri(context, fileName, data, isSaving) }
                    } else {
                        scope.launch(Dispatchers.Main) {
                            writePayloadToUri(context, payload, data, url, title, fileName, isSaving)
                        }
                    }
                } else {
                    markIdle(isSaving)
                }
                Unit
            }
            2 -> {
                val dao = owner as ConversationDao
                val sid = text as String
                val fromServer = first as List<String>
                val fromLocal = second as List<String>
                val offset = extra as Int?
                val cursor = label as String
                val limit = handler as Int?
                val call: suspend () -> Any? = {
                    dao.deleteThreads(sid, fromServer, fromLocal, offset, cursor, limit)
                }
                // Starts the suspend lambda on the caller's Continuation without dispatching. The
                // call returns either the deleteThreads result directly or the suspension marker,
                // so this branch behaves as the body of a suspend function.
                call.startCoroutineUninterceptedOrReturn(p1 as Continuation<Any?>)
            }
            3 -> {
                val k = extra as GalleryPagerState
                val scope = owner as CoroutineScope
                val s = first as MutableState<Int>
                val s2 = second as MutableState<Boolean>
                val l = text as List<String>
                val s3 = label as MutableState<Float>
                val s4 = handler as MutableState<FloatArray>
                val ia = p1 as Float?
                val fa = 0f
                // Passes every slot, the nullable Float argument and a fixed 0f to settleCarousel;
                // this branch adds no logic of its own.
                settleCarousel(k, scope, s, s2, l, s3, s4, ia, fa)
                Unit
            }
            4 -> {
                val attempt = first as MutableState<Int?>
                val photoStartMs = second as MutableState<Long?>
                val activePicker = owner as MutableState<String?>
                val draftImages = extra as MutableState<List<ConversationImageDraft>>
                val session = label as SessionController
                val limitNotice = text as String
                val onDraftImagesChange = handler as MutableState<(List<ConversationImageDraft>) -> Unit>
                val uris = p1 as List<Uri>
                // attempt and the elapsed time are read before the state is cleared below, because
                // the log line needs both values.
                val attemptValue = attempt.value
                val elapsedMs = elapsedSinceMs(photoStartMs.value)
                // earlyCancel is true only for an empty result whose start time is known and under
                // one second. For example, no Uris after 400 ms gives true, while 1500 ms or no
                // recorded start gives false.
                val earlyCancel = uris.isEmpty() && elapsedMs != null && elapsedMs < 1000L
                // Attempt, start time and active picker are cleared for every result, so the next
                // picker launch starts with no leftover state.
                attempt.value = null
                photoStartMs.value = null
                clearPicker(activePicker, "photo")
                // An unknown elapsed time is logged as -1.
                val message = "composer_photo_result attempt=$attemptValue selectedCount=${uris.size} " +
                    "draftCount=${draftImages.value.size} elapsedMs=${elapsedMs ?: -1L} earlyCancel=$earlyCancel"
                if (!message.startsWith("technical_event ") && !message.startsWith("technical_telemetry ")) {
                    message.startsWith("telemetry stage=debug_upload_blocked ")
                }
                AppLog.write("Lumen.App", message, null)
                val source = AttachmentOrigin.PhotoPicker
                val current = draftImages.value
                // At most 10 images per draft
                val remaining = 10 - current.size
                // Example: with 8 drafts and 5 picked Uris, remaining is 2, so 2 images are added
                // and the list reaches 10. The notice still shows because 5 exceeds 2. With 10
                // drafts already present, nothing is added and only the notice shows.
                if (remaining <= 0) {
                    session.showNotice(limitNotice)
                } else {
                    val added = uris.take(remaining).map { ConversationImageDraft(it, source) }
                    // The callback held in onDraftImagesChange receives a new concatenated list;
                    // draftImages is only read here. An empty pick still calls it with unchanged
                    // contents and tracks 0 additions.
                    onDraftImagesChange.value(current + added)
                    session.trackAttachmentsAdded(added.size, "image")
                    if (uris.size > remaining) {
                        session.showNotice(limitNotice)
                    }
                }
                Unit
            }
            5 -> {
                val focus = extra as FocusManager
                val scope = owner as CoroutineScope
                val isLoading = first as MutableState<Boolean>
                val error = second as MutableState<SubmitError?>
                val session = handler as SessionController
                val key = text as String
                val legacyUrl = label as String
                val id = p1 as Int
                // A tap is ignored while a submit is running or an error is shown. isLoading is
                // set to true before launching, so a second tap that arrives before the coroutine
                // starts is also ignored.
                if (!isLoading.value && error.value == null) {
                    isLoading.value = true
                    focus.clearFocus()
                    // This branch never resets isLoading or error; submitChoice receives both
                    // states.
                    scope.launch { submitChoice(session, id, key, legacyUrl, error, isLoading) }
                }
                Unit
            }
            6 -> {
                val conversation = owner as ConversationRef?
                var sid = text as String
                val message = first as UserMessage
                val menuState = second as MessageMenuState
                val clipboard = extra as ClipboardManager
                val session = handler as SessionController
                val copiedNotice = label as String
                val copied = p1 as String
                // The constructor's sid is only a fallback; a non-null conversation id replaces it
                // for the log line.
                conversation?.id?.let { sid = it }
                val messageId = message.id
                // Logs only the length of the copied text, not its content.
                AppLog.log(
                    LogLevel.INFO, "Lumen.State",
                    "conversation_user_message_copy sid=$sid message_id=$messageId text_length=${copied.length}", null,
                )
                // Takes any pending job out of menuState, leaving null in its place, and cancels
                // that job before the copy happens.
                menuState.pendingJob.getAndSet(null)?.cancel()
                clipboard.setText(AnnotatedString(copied))
                session.showNotice(copiedNotice)
                Unit
            }
            7 -> {
                val url = text as String
                val progress = owner as MutableIntState
                val pageTitle = first as MutableState<String?>
                val isLoading = second as MutableState<Boolean>
                val baseHost = label as String
                val trustedHosts = extra as Set<String>
                val host = handler as String
                val context = p1 as Context
                // The WebView is fully configured before loadUrl, so the first request already
                // uses these settings and clients.
                val webView = WebViewFactory.create(context, WebViewPurpose.GENERAL)
                // -1 is MATCH_PARENT for both width and height.
                webView.layoutParams = ViewGroup.LayoutParams(-1, -1)
                webView.settings.javaScriptEnabled = true
                webView.settings.domStorageEnabled = true
                webView.settings.loadWithOverviewMode = true
                webView.settings.useWideViewPort = true
                // -1 is WebSettings.LOAD_DEFAULT.
                webView.settings.cacheMode = -1
                webView.settings.builtInZoomControls = true
                // Pinch zoom stays available while the on-screen zoom buttons are hidden.
                webView.settings.displayZoomControls = false
                webView.settings.setSupportZoom(true)
                // File and content URL access are both turned off for pages shown in this view.
                webView.settings.allowFileAccess = false
                webView.settings.allowContentAccess = false
                webView.webChromeClient = ProgressChromeClient(1, progress)
                // Both clients share progress, and the page client also receives pageTitle,
                // isLoading and the three host values.
                webView.webViewClient = PageWebViewClient(pageTitle, progress, isLoading, baseHost, trustedHosts, host)
                webView.loadUrl(url)
                // The configured WebView itself is the value this branch returns.
                webView
            }
            // Kind 8, the text field handler, runs as DispatchLambda's kind 8 over the same slots.
            8 -> DispatchLambda(owner, first, second, extra, text, label, handler, kind).invoke(p1)
            else -> {
                // Catch-all for any kind without its own case. It needs a Context in p1 and
                // returns the CrashStartResult.
                val gateway = owner as PrivacyConsentGateway
                val variantHolder = first as AppVariantHolder
                val appScope = second as AppScope
                val authSessionManager = extra as AuthSessionManager
                val navigationState = text as NavigationState
                val prefsStore = label as EncryptedPrefsStore
                val tokenProvider = handler as MachineTokenProvider
                val context = p1 as Context
                val reporter = CrashReporter
                val application = context.applicationContext as Application
                val releaseName = BuildInfo.releaseName
                val processName = Application.getProcessName()
                // The report target is built from a string resource read through context.
                val target = CrashReportTarget(context.getString(2131886513))
                val options = CrashOptions(releaseName, processName, target)
                val allowed = gateway.isCrashReportingAllowed()
                val contextProvider = SharedCallback(prefsStore, 27, tokenProvider)
                val sessionCallback = SessionCallback(authSessionManager, 3)
                val snapshot = variantHolder::recentTextSnapshot
                // The consent check and client setup run while holding the lock on CrashReporter,
                // so two calls through this branch cannot both create a client, and later calls
                // reuse the stored one.
                val status: CrashStartResult = synchronized(reporter) {
                    // Without consent, this branch leaves enabled and client untouched and returns
                    // CrashDisabled with CONSENT_REQUIRED.
                    if (!allowed) {
                        CrashDisabled(CrashDisabledReason.CONSENT_REQUIRED)
                    } else {
                        CrashReporter.enabled = true
                        var client = CrashReporter.client
                        if (client == null) {
                            client = CrashClient(
                                CrashFileStore(application), contextProvider, reporter::recordStatus, sessionCallback,
                            )
                            CrashReporter.client = client
                        }
                        // start receives the options, the consent flag and the
                        // variantHolder::recentTextSnapshot reference, and its result becomes
                        // status.
                        client.start(options, allowed, snapshot)
                    }
                }
                // Session and route observers are attached only when start reported CrashStarted;
                // any other result is returned without them.
                if (status == CrashStarted) {
                    val sessionScope = appScope.scope
                    val sessionFlow = kotlinx.coroutines.flow.Flow(authSessionManager.sessionState, 11)
                    // Each attachment re-reads enabled under the same lock, so an observer is
                    // added only if reporting is still enabled at that moment.
                    synchronized(reporter) {
                        if (CrashReporter.enabled) {
                            CrashReporter.client?.observeSession(sessionScope, sessionFlow)
                        }
                    }
                    val routeScope = appScope.scope
                    val routeFlow = kotlinx.coroutines.flow.Flow(navigationState.currentRoute, 12)
                    synchronized(reporter) {
                        if (CrashReporter.enabled) {
                            CrashReporter.client?.observeRoute(routeScope, routeFlow)
                        }
                    }
                }
                // The start result is returned on both paths, whether reporting was disabled or
                // started.
                status
            }
        }
    }
}
