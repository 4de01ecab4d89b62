package app.bridge

import android.webkit.WebViewClient
import app.chat.AttachmentPreparer
import app.chat.AttachmentSnapshots
import app.chat.ConversationAttachmentPreparationState
import app.chat.SessionController
import app.diagnostics.AppLogger
import app.diagnostics.CrashSdkBridge
import app.diagnostics.JavaCrashBypassWriter
import app.diagnostics.LocalizedTextLoader
import app.diagnostics.LogLevel
import app.diagnostics.TaskState
import app.model.ConversationStatus
import app.notification.NotificationState
import app.cytalio.QbotActionJob
import app.cytalio.QbotActionStatus
import app.cytalio.QbotBillingCoordinator
import app.cytalio.QbotConversationViewModel
import app.cytalio.QbotItemState
import app.cytalio.rules.QbotItems
import app.voice.text.BridgeWebView
import app.voice.text.QWebNavigationRequest as NavigationRequest
import app.voice.text.Rejected as SessionError
import app.voice.text.WebErrorHandler
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import java.io.File
import java.io.FileOutputStream
import java.net.HttpURLConnection
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.FunctionReferenceImpl
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/**
 * Two-argument function reference shared by many bound receivers;
 * [dispatchId] selects which receiver member [invoke] runs.
 */
@Suppress("UNCHECKED_CAST", "DEPRECATION")
class DispatchingFunctionReference(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    @JvmField val dispatchId: Int,
) : FunctionReferenceImpl(arity, receiver, owner, name, signature, flags), Function2<Any?, Any?, Any?> {

    constructor(state: NotificationState) : this(
        2, state, NotificationState::class.java, "setVisibleQbotTaskMatcher",
        "setVisibleQbotTaskMatcher(Ljava/lang/Object;Lkotlin/jvm/functions/Function1;)V", 0, 9,
    )

    constructor(coordinator: QbotBillingCoordinator) : this(
        2, coordinator, QbotBillingCoordinator::class.java, "submit",
        "submit(Lcom/alnevio/mobile/features/qbot/QbotItem;Lcom/alnevio/mobile/features/qbot/QbotAction;)V", 0, 16,
    )

    constructor(preparer: AttachmentPreparer) : this(
        2, preparer, AttachmentPreparer::class.java, "preparedSnapshot",
        "preparedSnapshot(Ljava/util/List;Ljava/util/List;)Lcom/alnevio/mobile/features/sessions/PreparedAttachmentSnapshot;",
        0, 20,
    )

    constructor(controller: SessionController, dispatchId: Int) : this(
        2, controller, SessionController::class.java,
        if (dispatchId == 26) "trackTaskEvent" else "resolvePublishedSiteUrl",
        if (dispatchId == 26) "trackTaskEvent(Ljava/lang/String;Ljava/util/Map;)V"
        else "resolvePublishedSiteUrl(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0, dispatchId,
    )

    /**
     * Each branch casts the receiver and both arguments to fixed types, so a mismatched id or
     * argument fails with ClassCastException rather than being ignored. Ids with no branch of
     * their own fall to the else branch and are treated as a SessionController pending-notice
     * update.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (dispatchId) {
        1 -> {
            p1 as TaskState
            p2 as String
            when (p1) {
                TaskState.STARTED -> AppLogger.warnApp("EncryptedStore recovery stage=started error_type=$p2")
                TaskState.SUCCEEDED -> AppLogger.warnApp("EncryptedStore recovery stage=succeeded error_type=$p2")
                TaskState.FAILED ->
                    AppLogger.sink.error("Nimbo.App", "EncryptedStore recovery stage=failed error_type=$p2", null)
            }
            Unit
        }
        2 -> {
            (receiver as CrashSdkBridge).addHeader(p1 as String, p2 as String)
            Unit
        }
        3 -> (receiver as LocalizedTextLoader).getText(p1 as String, p2 as String)
        4 -> {
            val threadName = p1 as String
            val throwable = p2 as Throwable
            val writer = receiver as JavaCrashBypassWriter
            val directory: File = writer.directory
            // Every failure while writing the crash log is swallowed.
            runCatching {
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                writer.prepare()
                val date = Date(writer.clock.invoke().toLong())
                val format: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                // Timestamps use UTC with millisecond precision, for example
                // java_crash_20240101_120000_123.log. This keeps names sortable and independent of
                // the device zone.
                format.timeZone = TimeZone.getTimeZone("UTC")
                val file = File(directory, "java_crash_" + format.format(date) + ".log")
                FileOutputStream(file).use { stream ->
                    stream.write(JavaCrashBypassWriter.formatReport(threadName, throwable, date).toByteArray(Charsets.UTF_8))
                    stream.flush()
                    // fsync makes the report survive an immediate process kill; if it fails, the
                    // bytes already written are kept.
                    runCatching { stream.fd.sync() }
                }
            }
            Unit
        }
        6 -> {
            p1 as NavigationRequest
            p2 as SessionError
            val view = receiver as BridgeWebView
            // A destroyed view receives no callbacks.
            if (!view.destroyed) {
                AppLogger.log(LogLevel.INFO, "Nimbo.WebView", "navigation stage=prepare result=rejected", null)
                val client = view.clientDelegate.delegate as WebViewClient
                val errorHandler = client as? WebErrorHandler
                // Clients without the rejected-navigation hook get the standard onReceivedError
                // with code -1 and the error description.
                if (errorHandler != null) errorHandler.onRequestRejected(view, p1, p2)
                else client.onReceivedError(view, -1, p2.description, p1.url)
            }
            Unit
        }
        8 -> (receiver as HttpURLConnection).setRequestProperty(p1 as String, p2 as String)
        9 -> {
            val type = p1
            val matcher = p2 as Function1<*, *>?
            val holder = receiver as NotificationState
            // A null matcher clears the current one only if it was set for the same key.
            (holder.pendingFlow as kotlinx.coroutines.flow.MutableStateFlow<Pair<Any?, Function1<*, *>>?>).update { current ->
                if (matcher != null) Pair(type, matcher)
                else if (current?.first === type) null
                else current
            }
            Unit
        }
        16 -> {
            val item = p1 as QbotItem
            val action = p2 as QbotAction
            val coordinator = receiver as QbotBillingCoordinator
            val states = coordinator.states
            val itemId = item.id
            val billing = coordinator.billing
            // The action is taken only when billing exists, the coordinator is enabled, the lookup
            // still returns this same item, and the action is one the item offers.
            if (billing != null && coordinator.enabled &&
                QbotItems.sameItem(item, coordinator.itemLookup.invoke(itemId) as QbotItem?) &&
                QbotItems.actionsFor(item).contains(action)
            ) {
                var state = states[itemId] as QbotItemState?
                if (state != null && !QbotItems.sameItem(state.item, item)) {
                    state.job?.cancel(null)
                    states.remove(itemId)
                    state = null
                }
                // An item whose action is running or already finished is left alone, so a repeated
                // tap never starts a second job for the same item.
                if ((state == null || !state.status.running) && (state == null || !state.status.finished)) {
                    val target = state ?: run {
                        // At most 32 tracked items: evict the first idle one, or give up if all are running.
                        if (states.size >= 32) {
                            // Only idle entries may be evicted; when all 32 are running, run
                            // yields null and the action is dropped without changing any state.
                            val evictable = states.entries.firstOrNull { !it.value.status.running } ?: return@run null
                            states.remove(evictable.key)
                        }
                        QbotItemState(item).also { states[itemId] = it }
                    }
                    if (target != null) {
                        // Status is set and published before the job is launched, so observers see
                        // the action as started even if the job fails at once.
                        target.status = QbotActionStatus(action, false)
                        coordinator.publishState()
                        AppLogger.info("qbot_billing event=action_started action=" + action.id)
                        target.job = coordinator.scope.launch(
                            block = QbotActionJob(billing, action, coordinator, target, null) as suspend CoroutineScope.() -> Unit,
                        )
                    }
                }
            }
            Unit
        }
        17, 18 -> {
            QbotConversationViewModel.handleItemAction(receiver as QbotConversationViewModel, p1 as QbotItem, p2 as String)
            Unit
        }
        20 -> {
            val preparer = receiver as AttachmentPreparer
            AttachmentSnapshots.prepare(
                p1 as List<*>,
                p2 as List<*>,
                preparer.preparation.state.value as ConversationAttachmentPreparationState,
            )
        }
        21, 23 -> {
            p1 as ConversationStatus
            p2 as Map<String, Any?>
            (receiver as SessionController).handleStatusEvent(p1, p2)
            Unit
        }
        24 -> {
            val url = p1 as String
            val continuation = p2 as Continuation<Any?>
            val controller = receiver as SessionController
            suspend { controller.resolvePublishedSiteUrl(url) }.startCoroutineUninterceptedOrReturn(continuation)
        }
        else -> {
            val items = p1 as List<Any?>?
            val notice = p2 as String?
            val controller = receiver as SessionController
            val thread = controller.currentThread()
            if (thread != null) {
                // A null item list keeps the existing pending items; the notice, however, is
                // always replaced, even by null.
                val updated = thread.copy(pendingNotice = notice, pendingItems = items ?: thread.pendingItems)
                if (updated != thread) {
                    controller.updateThread(updated)
                }
            }
            Unit
        }
    }
}
