/*
 * Adapts many unrelated two-argument calls to one function-reference class: each instance binds a
 * receiver plus a numeric id, and invoke casts both arguments and the receiver to the types that
 * id expects before running the matching action. Most ids perform a side effect and return Unit.
 * Ids 10 and 24 start suspend work on the caller's continuation and return either its result or
 * the suspension marker. The constructor's name and signature strings only feed reflection
 * metadata, while behaviour depends solely on dispatchId.
 */
package app.bridge

import android.webkit.WebViewClient
import app.chat.SessionController
import app.diagnostics.AppLogger
import app.diagnostics.CrashSdkBridge
import app.diagnostics.JavaCrashBypassWriter
import app.diagnostics.LocalizedTextLoader
import app.diagnostics.LogLevel
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.LogCategory
import app.diagnostics.TaskState
import app.notification.NotificationState
import app.voice.text.BridgeWebView
import app.voice.text.QWebNavigationRequest as NavigationRequest
import app.voice.text.Rejected as SessionError
import app.voice.text.WebErrorHandler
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
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import app.benefits.CreditClaimFetch
import app.benefits.CreditCampaignApi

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

    /**
     * Binds a NotificationState to id 9, the pending-matcher update.
     */
    constructor(state: NotificationState) : this(
        2, state, NotificationState::class.java, "setVisibleQbotTaskMatcher",
        "setVisibleQbotTaskMatcher(Ljava/lang/Object;Lkotlin/jvm/functions/Function1;)V", 0, 9,
    )

    /**
     * Both branches keep the given id for dispatch. The name and signature strings describe
     * trackTaskEvent for id 26 and resolvePublishedSiteUrl for any other id.
     */
    constructor(controller: SessionController, dispatchId: Int) : this(
        2, controller, SessionController::class.java,
        if (dispatchId == 26) "trackTaskEvent" else "resolvePublishedSiteUrl",
        if (dispatchId == 26) "trackTaskEvent(Ljava/lang/String;Ljava/util/Map;)V"
        else "resolvePublishedSiteUrl(Ljava/lang/String;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
        0, dispatchId,
    )

    /** Runs a bound suspend member (ids 24 and the like) with [arg]; its continuation is the second argument. */
    suspend operator fun invoke(arg: Any?): Any? =
        kotlin.coroutines.intrinsics.suspendCoroutineUninterceptedOrReturn { invoke(arg, it) }

    /**
     * Mismatched argument types for the chosen id fail with ClassCastException before any work is
     * done. Ids 3 and 8 return the receiver call's own result.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? = when (dispatchId) {
        1 -> {
            p1 as TaskState
            p2 as String
            // Started and succeeded stages log as warnings, while a failed stage goes to the
            // sink's error channel with no throwable.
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
            // The directory is created on demand, so a missing folder does not stop the first
            // crash log from being written.
            val directory: File = writer.directory
            // Every failure while writing the crash log is swallowed.
            runCatching {
                if (!directory.exists()) {
                    directory.mkdirs()
                }
                writer.prepare()
                val date = Date(writer.clock.invoke().toLong())
                // A new formatter is built per call because SimpleDateFormat is not thread-safe.
                // It is pinned to UTC so file names sort the same on any device time zone, and the
                // millisecond field keeps two crashes in one second from sharing a name.
                val format: DateFormat = SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                val file = File(directory, "java_crash_" + format.format(date) + ".log")
                FileOutputStream(file).use { stream ->
                    stream.write(JavaCrashBypassWriter.formatReport(threadName, throwable, date).toByteArray(Charsets.UTF_8))
                    stream.flush()
                    // Durability is best effort: the bytes are already flushed, so a failed fd
                    // sync is ignored.
                    runCatching { stream.fd.sync() }
                }
            }
            Unit
        }
        5 -> {
            val threadName = p1 as String
            val throwable = p2 as Throwable
            val store = receiver as DiagnosticLogStore
            // Nothing is recorded while the store is disabled.
            if (store.enabled.get()) {
                // The message is capped at 1000 characters and the trace at 12000, which bounds
                // the size of one crash entry. A null message is logged as empty.
                val message = store.truncate(throwable.message ?: "", 1000)
                // If building the full trace throws, only the throwable's toString is kept.
                val trace = runCatching { throwable.stackTraceToString() }.getOrElse { throwable.toString() }
                store.log(
                    LogCategory.CRASH,
                    LogLevel.ERROR,
                    "uncaught_exception thread={} error_type={} message={} stacktrace=\n{}",
                    arrayOf(threadName, throwable.javaClass.name, message, store.truncate(trace, 12000)),
                )
                // The entry is flushed straight away instead of waiting for later buffered writes.
                store.flush()
            }
            Unit
        }
        6 -> {
            p1 as NavigationRequest
            p2 as SessionError
            val view = receiver as BridgeWebView
            // A destroyed view ignores rejections entirely.
            if (!view.destroyed) {
                AppLogger.log(LogLevel.INFO, "Nimbo.WebView", "navigation stage=prepare result=rejected", null)
                val client = view.clientDelegate.delegate as WebViewClient
                // A client that implements WebErrorHandler receives the typed rejection. Any other
                // client gets the generic onReceivedError callback with error code -1, the
                // rejection description and the request URL.
                val errorHandler = client as? WebErrorHandler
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
        10 -> {
            val code = p1 as String
            val continuation = p2 as Continuation<Any?>
            val api = receiver as CreditCampaignApi
            suspend {
                // The claim fetch runs on the IO dispatcher. If it finishes without suspending,
                // its value returns directly. Otherwise COROUTINE_SUSPENDED is returned and the
                // continuation is resumed later.
                withContext(Dispatchers.IO, CreditClaimFetch(api, code, null) as suspend CoroutineScope.() -> Any?)
            }.startCoroutineUninterceptedOrReturn(continuation)
        }
        24 -> {
            val url = p1 as String
            val continuation = p2 as Continuation<Any?>
            val controller = receiver as SessionController
            // The outcome is delivered the same way as id 10, without an intercepting dispatcher
            // at start.
            suspend { controller.resolvePublishedSiteUrl(url) }.startCoroutineUninterceptedOrReturn(continuation)
        }
        // Ids 26 and 27 both forward a named event with its attribute map.
        26, 27 -> {
            (receiver as SessionController).trackTaskEvent(p1 as String, p2 as Map<String, Any?>)
            Unit
        }
        // No constructed reference carries another id (the pending-notice update stands in the .uncalled.kt piece).
        else -> throw IllegalStateException("DispatchingFunctionReference id $dispatchId")
    }
}
