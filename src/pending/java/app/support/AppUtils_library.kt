// Copies of libraries' internals that R8 merged into AppUtils; the libraries' own classes do this work, and no project
// file calls these members. Out of the build (listed in repeats.txt): androidx.tracing's reflective Trace calls
// (writeTraceCounter, truncateForTrace, isTraceTagEnabled, handleReflectionError and their cached fields), the UT SDK's
// behavior-config manager, measurement dispatch and files directory (checkBehaviorConfig, initBehaviorConfig,
// syncConfigLocks, logDiagnostics, getFilesDirPath), a crash SDK's error info (buildErrorInfo), kotlin-reflect's
// annotations wrapper, the Kotlin standard library's appendElement and SetBuilder.build (appendValue, keepIfNonEmpty),
// Tink's CMAC block doubling (doubleBlock), concurrent-futures' getFuture (executeSafely), appcompat's hint helper
// (walkParentViews) and navigation-compose's rememberNavController, createNavController and
// currentBackStackEntryAsState (rememberWebViewState, createWebSsoClient, rememberPageState).
package app.support

import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.saveable.Saver
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.platform.LocalContext
import android.content.Context
import navigation.NavigationHolder
import navigation.RouteHandler
import navigators.CaptchaInterceptor
import navigators.CookieInterceptor
import navigators.HolderSavers
import navigators.WebSsoInterceptor
import saving.HolderFactory
import setup.HolderInit
import ui.SaverPair

import analytics.ConfigLog
import analytics.ConfigManager
import analytics.KotlinIdentityCheck
import android.os.Trace
import android.text.TextUtils
import android.util.Log
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.widget.TextView
import annotations.AnnotationsWrapper
import appcontext.AppContextFallback
import appcontext.AppContextHolder
import botlist.EmptyStateRestart
import builders.SetCollector
import callbacks.ConfigCallback
import clipping.ClipModifiers
import common.KotlinErrorInfo
import config.ConfigLookup
import corners.RoundedShapes
import coroutines.FlagsRestart
import analytics.tasks.MeasurementTask
import drawing.Canvases
import futures.ExecutableTask
import futures.ResultCompleter
import futures.ResultFuture
import app.startup2.ResultHolder
import java.io.File
import java.io.PrintWriter
import java.io.StringWriter
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method
import java.nio.charset.Charset
import java.util.Random
import javamodel.AnnotationsOwner
import layout.InsetsHolders
import layout.Rows
import listui.HomeHintRestart
import material.Progress
import math.Numbers
import primaryconfig.PrimaryConfigLock
import qbot.Painters
import resolve.AnnotationsHolder
import saveable.SaveableState
import scroll.ListStateRestart
import secondaryconfig.SecondaryConfigLock
import semantics.SemanticsRole
import shapes.Colors
import app.chat.TextAlignment
import trace.TraceApi29
import tracker.AnalyticsTracker

internal object AppUtilsLibraryCopies {
    // Set once the behavior-config manager has been initialised.
    @JvmField var initialized: Boolean = false
    // Cached android.os.Trace reflection targets for API levels below 29.
    @JvmField var traceTagApp: Long = 0L
    @JvmField var isTagEnabledMethod: Method? = null
    @JvmField var traceCounterMethod: Method? = null
    fun buildErrorInfo(throwable: Throwable?): KotlinErrorInfo? {
        throwable ?: return null
        val info = KotlinErrorInfo(12, false)
        info.type = null
        info.hash = null
        info.stack = null
        val cause = throwable.cause ?: throwable
        val elements = cause.stackTrace
        if (elements.isNotEmpty() && elements[0] != null) {
            var typeStr = cause.toString()
            val sw = StringWriter()
            val pw = PrintWriter(sw)
            var stackStr = ""
            try {
                throwable.printStackTrace(pw)
                stackStr = sw.toString()
            } catch (_: Exception) {
            } finally {
                try {
                    pw.close()
                    sw.close()
                } catch (_: Exception) {
                }
            }
            val nlIdx = typeStr.indexOf("}:")
            if (nlIdx > 0) {
                typeStr = typeStr.substring(nlIdx + 2).trim { it <= ' ' }
            } else {
                val colIdx = typeStr.indexOf(":")
                if (colIdx > 0) typeStr = typeStr.substring(0, colIdx)
            }
            info.type = typeStr
            if (!TextUtils.isEmpty(stackStr)) {
                stackStr = stackStr.replace("\n", "++")
            }
            info.stack = stackStr
            info.hash = KotlinIdentityCheck.digest(stackStr.toByteArray(Charset.defaultCharset()))
            if (!stackStr.contains("") && !stackStr.contains("")) {
                stackStr.contains("org.usertrack")
            }
        }
        return info
    }
    fun AnnotationsHolder.createAnnotationsWrapper(
        annotationsOwner: AnnotationsOwner,
    ): AnnotationsWrapper = AnnotationsWrapper(this, annotationsOwner, false)
    fun writeTraceCounter(
        value: Int,
        name: String,
    ) {
        if (Build.VERSION.SDK_INT >= 29) {
            TraceApi29.setCounter(value, truncateForTrace(name))
            return
        }
        val truncated = truncateForTrace(name)
        try {
            if (traceCounterMethod == null) {
                traceCounterMethod = Trace::class.java.getMethod(
                    "traceCounter",
                    java.lang.Long.TYPE,
                    String::class.java,
                    Integer.TYPE,
                )
            }
            traceCounterMethod!!.invoke(null, traceTagApp, truncated, value)
        } catch (e: Exception) {
            handleReflectionError(e, "traceCounter")
        }
    }
    fun truncateForTrace(name: String): String =
        if (name.length > 0x7f) name.substring(0, 0x7f) else name
    fun Appendable.appendValue(element: Any?, transform: ((Any?) -> CharSequence)?) {
        when {
            transform != null -> append(transform(element))
            element == null -> append(null as CharSequence?)
            element is CharSequence -> append(element)
            element is Char -> append(element)
            else -> append(element.toString())
        }
    }
    fun keepIfNonEmpty(collector: SetCollector): SetCollector {
        val backing = collector.backing
        backing.freeze()
        if (backing.size > 0) {
            return collector
        }
        return SetCollector.EMPTY
    }
    fun logDiagnostics(
        type: String,
        name: String,
        message: String,
    ) {
        if (!Numbers.isLoggingEnabled()) return
        val task = MeasurementTask(type, name, message, 2)
        AnalyticsTracker.dispatcher.submit(task)
    }
    // Doubles a 16-byte block in GF(2^128), as used for CMAC subkeys.
    fun doubleBlock(bs: ByteArray): ByteArray {
        require(bs.size == 16) { "value must be a block." }
        val b = ByteArray(16)
        for (i in 0 until 16) {
            b[i] = (bs[i].toInt() shl 1 and 0xFE).toByte()
            if (i < 15) b[i] = (b[i].toInt() or (bs[i + 1].toInt() shr 7 and 1).toByte().toInt()).toByte()
        }
        b[15] = (b[15].toInt() xor (bs[0].toInt() shr 7 and 0x87).toByte().toInt()).toByte()
        return b
    }
    fun executeSafely(task: ExecutableTask): ResultHolder {
        val completer = ResultCompleter()
        completer.future = ResultFuture()
        val holder = ResultHolder(completer)
        completer.holder = holder
        completer.tag = task.javaClass
        try {
            val tag = task.attachCompleter(completer)
            if (tag != null) {
                completer.tag = tag
                return holder
            }
            return holder
        } catch (e: Exception) {
            holder.delegate.setException(e)
            return holder
        }
    }
    fun getFilesDirPath(): String? {
        val context = AppContextHolder.instance.context
            ?: AppContextFallback.get().context
            ?: return null
        val separator = File.separator
        val dirPath = context.filesDir.absolutePath + separator + ""
        if (!TextUtils.isEmpty(dirPath)) {
            val file = File(dirPath)
            if (!file.exists()) file.mkdirs()
        }
        return dirPath + separator + ""
    }
    fun handleReflectionError(exception: Exception, methodName: String) {
        if (exception is InvocationTargetException) {
            val cause = exception.cause
            if (cause is RuntimeException) throw cause
            throw RuntimeException(cause)
        }
        Log.v("Trace", "Unable to call $methodName via reflection", exception)
    }
    fun checkBehaviorConfig(config: String?) {
        if (ConfigLog.isEmpty(config)) {
            syncConfigLocks()
            return
        }
        try {
            val record = ConfigLookup.find(ConfigRecord::class.java, config)
            if (record != null) {
                throw ClassCastException()
            }
        } catch (e: Exception) {
            ConfigLog.logError("UTBehaviorConfigMgr", e)
        }
        syncConfigLocks()
    }
    @Synchronized
    fun initBehaviorConfig() {
        if (initialized) return
        initialized = true
        ConfigLog.log("UTBehaviorConfigMgr", "init")
        Random().nextInt(10000)
        ConfigManager.getInstance()
        val callback = ConfigCallback(18)
        ConfigManager.register(callback)
    }
    fun syncConfigLocks() {
        synchronized(PrimaryConfigLock.INSTANCE.lock) { }
        synchronized(SecondaryConfigLock.INSTANCE.lock) { }
        ConfigLog.log("UTBehaviorConfigMgr", "init null config")
    }
    fun isTraceTagEnabled(): Boolean {
        if (Build.VERSION.SDK_INT >= 29) {
            return TraceApi29.isEnabled()
        }
        try {
            if (isTagEnabledMethod == null) {
                traceTagApp = Trace::class.java.getField("TRACE_TAG_APP").getLong(null)
                isTagEnabledMethod = Trace::class.java.getMethod("isTagEnabled", java.lang.Long.TYPE)
            }
            return isTagEnabledMethod!!.invoke(null, traceTagApp) as Boolean
        } catch (e: Exception) {
            handleReflectionError(e, "isTagEnabled")
            return false
        }
    }
    fun walkParentViews(connection: InputConnection?, info: EditorInfo, view: TextView) {
        if (connection != null && info.hintText == null) {
            var parent = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }
    @Composable
    fun rememberWebViewState(navigators: Array<out RouteHandler>): NavigationHolder {
        val context = LocalContext.current
        val keys = arrayOf<Any?>(*navigators)
        val factory = HolderFactory(context, 1)
        val holder = rememberSaveable(
            *keys,
            saver = SaverPair(HolderSavers.restore, 26, factory) as Saver<NavigationHolder, Any>,
            init = HolderInit(5, context) as () -> NavigationHolder,
        )
        for (navigator in navigators) {
            holder.requestChain.add(navigator)
        }
        return holder
    }
    fun createWebSsoClient(context: Context): NavigationHolder {
        val holder = NavigationHolder(context)
        val chain = holder.requestChain
        chain.add(WebSsoInterceptor(chain))
        holder.requestChain.add(CookieInterceptor())
        holder.requestChain.add(CaptchaInterceptor())
        return holder
    }
    @Composable
    fun rememberPageState(holder: NavigationHolder): MutableState<Any?> {
        val state = holder.pageFlow.collectAsState(null) as MutableState<Any?>
        return state
    }
}
