package app.util2

import android.content.Context
import android.hardware.camera2.CameraCharacteristics
import android.os.Build
import android.os.Looper
import android.util.Log
import android.view.View
import android.view.Window
import androidx.camera.camera2.internal.compat.quirk.AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk
import androidx.camera.camera2.internal.compat.quirk.AeFpsRangeLegacyQuirk
import androidx.camera.camera2.internal.compat.quirk.AfRegionFlipHorizontallyQuirk
import androidx.camera.camera2.internal.compat.quirk.AspectRatioLegacyApi21Quirk
import androidx.camera.camera2.internal.compat.quirk.CamcorderProfileResolutionQuirk
import androidx.camera.camera2.internal.compat.quirk.CameraNoResponseWhenEnablingFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureNoResponseQuirk
import androidx.camera.camera2.internal.compat.quirk.CaptureSessionStuckQuirk
import androidx.camera.camera2.internal.compat.quirk.ConfigureSurfaceToSecondarySessionFailQuirk
import androidx.camera.camera2.internal.compat.quirk.FlashTooSlowQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailWithAutoFlashQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedForVideoSnapshotQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFailedWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureFlashNotFireQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWashedOutImageQuirk
import androidx.camera.camera2.internal.compat.quirk.ImageCaptureWithFlashUnderexposureQuirk
import androidx.camera.camera2.internal.compat.quirk.IncorrectCaptureStateQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegCaptureDownsizingQuirk
import androidx.camera.camera2.internal.compat.quirk.JpegHalCorruptImageQuirk
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraOutputConfigNullPointerQuirk
import androidx.camera.camera2.internal.compat.quirk.LegacyCameraSurfaceCleanupQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewDelayWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewOrientationIncorrectQuirk
import androidx.camera.camera2.internal.compat.quirk.PreviewStretchWhenVideoCaptureIsBoundQuirk
import androidx.camera.camera2.internal.compat.quirk.TemporalNoiseQuirk
import androidx.camera.camera2.internal.compat.quirk.TorchFlashRequiredFor3aUpdateQuirk
import androidx.camera.camera2.internal.compat.quirk.YuvImageOnePixelShiftQuirk
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import app.bridge.LocalViewStateScope
import app.diagnostics.LocalAppLocalization
import app.diagnostics.localizedString
import app.feedback.BodyLimitException
import app.liveactivity.LiveActivityAction
import app.liveactivity.LiveActivityMessage
import app.logconfig.LogConfig
import app.diagnostics.AppLogger
import app.logstore.LogStore
import app.model.ConversationThread
import app.model.ConnectionState
import app.model.ConversationThread
import app.model.ReviewStatus
import app.model.SessionStatus
import app.model.TurnsQuery
import app.model.VmHistoryTurn
import app.cytalio.PresentationHandle
import app.cytalio.QbotFailureReason
import app.cytalio.QbotOnboardingModel
import app.cytalio.QbotOnboardingScene
import app.cytalio.TrackExposure
import app.cytalio.onboarding.QbotOnboardingScreen
import app.startup2.AppComponent
import app.tools.ToolEntry
import app.ui.dialog.ConfirmDialog
import app.voice.text.ToStringHelper
import app.voice.ui.AppComponentHolder
import app.voice.ui.VoiceConversationContent
import app.voice.ui.VoiceConversationInfoSheet
import app.voice.ui.VoiceMenuState
import app.voice3.VoiceLifecycle
import app.voice4.RealtimeVoiceSession
import app.voice4.VoiceScene
import app.voice4.VoiceSceneState
import app.voice4.VoiceScreenOrientation
import app.voice4.rememberVoiceSceneState
import com.google.android.gms.internal.measurement.W1_2
import com.google.android.gms.internal.measurement.d_2
import com.google.android.gms.internal.measurement.f_2
import com.google.android.gms.internal.measurement.g_2
import com.google.android.gms.internal.measurement.h_2
import com.google.android.gms.internal.measurement.m_2
import com.google.android.gms.internal.measurement.n_2
import com.google.android.gms.internal.measurement.t_2
import java.lang.reflect.Type
import java.nio.charset.Charset
import java.time.Instant
import java.util.Locale
import java.util.concurrent.ExecutionException
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import org.json.JSONObject
import androidx.camera.camera2.internal.compat.CameraCharacteristicsCompat
import dagger.hilt.EntryPoints
import okio.BufferedSource
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.layer.GraphicsLayer
import androidx.compose.ui.graphics.nativeCanvas
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Outline
import androidx.compose.ui.text.ParagraphInfo
import com.squareup.moshi.JsonReader

/**
 * Top-level utilities for the util2 package.
 */

/**
 *  限长读取一段文本：累计 ≤ [maxBytes] 取文本，超限抛 [BodyLimitException]。
 *  - 每段最多请求 8192 字节；每次读取前回调 [onProgress]（已读字节, 本次请求字节），读到结尾后再以（已读字节, 0）回调一次。
 *  - 每读入一段立即核对累计长度，等于上限放行，超过才拒。
 *
 *  无论成功与否都会清空内部缓冲区；底层 IO 异常原样上抛。
 */
fun BufferedSource.readStringWithLimit(
    maxBytes: Long,
    charset: Charset,
    onProgress: (read: Long, requested: Long) -> Unit,
): String {
    // A negative limit fails here with IllegalArgumentException, before onProgress is ever called.
    require(maxBytes >= 0)
    val source = this
    val buffer = ae.j()
    try {
        while (true) {
            // 请求量 = 余量 + 1，刚好越过上限即可触发拒绝；Long.MAX_VALUE 表示不限，避免 +1 溢出
            val want = if (maxBytes == Long.MAX_VALUE) Long.MAX_VALUE else maxBytes - buffer.b + 1
            // Each request asks for at most 8192 bytes, and never more than one byte past the
            // limit. With maxBytes = 10000, the first request is 8192. After those bytes arrive,
            // the next request is 10000 - 8192 + 1 = 1809.
            val chunk = minOf(8192L, want)
            onProgress(buffer.b, chunk)
            val readCount = source.Y(buffer, chunk)
            // The limit is checked before the end-of-input test, so a final read that crosses the
            // limit is still rejected. A body of exactly maxBytes passes: with maxBytes = 5 and 5
            // bytes of input, the first read returns 5 (not above 5), then a 1-byte request
            // returns -1 and the loop ends. The loop only continues while the buffer holds at most
            // maxBytes, so want is always at least 1.
            if (buffer.b > maxBytes) throw BodyLimitException(buffer.b, maxBytes)
            if (readCount == -1L) break
        }
        onProgress(buffer.b, 0)
        return buffer.G(charset)
    } finally {
        buffer.a()
    }
}

fun initLogLevels() {
    // The config is fully built before it is assigned, so LogStore never sees a half-filled level
    // map.
    val logConfig = LogConfig().apply {
        levels = HashMap<Int, String>().apply {
            ToStringHelper.putIntPair(5, this, "V", 4, "D")
            ToStringHelper.putIntPair(3, this, "I", 2, "W")
            ToStringHelper.putIntPair(1, this, "E", 0, "L")
        }
        enabled = false
    }
    LogStore.config = logConfig
}

@Composable
fun getStateHolder(): VoiceLifecycle {
    val applicationContext = LocalContext.current.applicationContext
    // The component is resolved once per application context. The casts throw if it is not an
    // AppComponent or the provider's value is not a VoiceLifecycle.
    return remember(applicationContext) {
        (resolveFromAppContext(applicationContext, AppComponentHolder::class.java) as AppComponent)
            .voiceLifecycleProvider.get() as VoiceLifecycle
    }
}
fun ensureMainThread() {
    // Off the main thread, this throws IllegalStateException.
    check(Looper.myLooper() == Looper.getMainLooper()) { "QWebFetchBridge requires the WebView main thread" }
}
// 未锁定时直接回退取值；锁定时过滤掉 plan 模式名，未显式给出请求值时按是否出现 plan 模式名推断。
fun resolveModeAndTitle(
    titleFallback: String?,
    appForModeFallback: String?,
    requestKnobValue: Boolean?,
    modeLocked: Boolean,
): ConversationThread {
    if (!modeLocked) {
        // When unlocked, requestKnobValue is ignored and the request is always null.
        return ConversationThread(titleFallback ?: appForModeFallback, null)
    }
    // A plan-mode name is never returned as the mode. The title is tried first, then the fallback.
    // isPlanModeName on null is false, so a null title falls through.
    val mode = titleFallback.takeUnless { it.isPlanModeName() }
        ?: appForModeFallback?.takeUnless { it.isPlanModeName() }
    // Example: title "Plan Mode" with a null fallback and no requestKnobValue gives mode null and
    // request true. Title "chat" gives ("chat", false). Both null gives (null, null).
    val request = requestKnobValue ?: when {
        titleFallback.isPlanModeName() || appForModeFallback.isPlanModeName() -> true
        mode != null -> false
        else -> null
    }
    return ConversationThread(mode, request)
}
fun setSystemBarsVisible(window: Window, visible: Boolean) {
    // API 35 / 30 及以上分别委派给对应实现。
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
        D1.c_2.h(window, visible)
        return
    }
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        D1.c_2.g(window, visible)
        return
    }
    // 更低版本直接改 systemUiVisibility。
    val decorView = window.decorView
    val current = decorView.systemUiVisibility
    val hideFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
            View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
    // Visible clears the three layout flags and hidden sets them. All other bits in
    // systemUiVisibility are kept.
    decorView.systemUiVisibility = if (visible) current and hideFlags.inv() else current or hideFlags
}
/** 构造一条「长会话」调试用会话。 */
fun createDebugConversation(): ConversationThread = ConversationThread(
    "debug-longconv-10000", "🧪 Debug 长会话 (10000 条)",
    "DBG-LONGCONV", "Debug", null, "Debug",
    "hammer.fill", "Debug", "内存窗口/双向回收压测",
    Instant.ofEpochSecond(10_000), Instant.ofEpochSecond(10_000),
    false, false, 0,
    SessionStatus.ACTIVE, ReviewStatus.COMPLETED,
    listOf("Debug"), emptyList(), null,
    ConnectionState.DISCONNECTED, null,
    false, "idle",
)
/** 若 [this] 是失败结果则抛出其中的异常。 */
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun Any?.throwIfFailed() {
    // Anything other than a failure, null included, returns normally. Result.Failure is internal
    // to the standard library, hence the suppression.
    if (this is Result.Failure) throw exception
}
/**
 *  轮次已结束（completed / failed，或已完成输出的 interrupted）且输出页可用时，
 *  若输出中存在非用户项，返回输出页最后一项的 itemKey；否则返回 null。
 */
fun extractLastAssistantReply(query: TurnsQuery, task: VmHistoryTurn): String? {
    val anchor = query.anchorItemKey
    val finished = task.outputFinished
    val status = task.status
    if (status !in setOf("completed", "failed", "interrupted") || (status == "interrupted" && !finished)) return null

    val page = task.itemPage ?: return null
    val items = page.items
    if (!((query.cursor == null && anchor == null) || (anchor != null && !page.hasMore))) return null

    val hasFinalText = items.any {
        it.itemKey == task.finalItemKey && it.parentItemKey == null &&
                it.type == "text" && it.direction == "assistant"
    }
    if (!(finished || hasFinalText)) return null
    if (items.none { it.type !in setOf("user_message", "context_compression") && it.direction != "user" }) return null
    return items.lastOrNull()?.itemKey
}
@JvmField var dynamiteClassLoader: ClassLoader? = null
@JvmField var dynamiteThread: Thread? = null
/**
 * Synchronizes on the file's class. A non-null loader is cached for good. A null result leaves
 * both fields null, so the next call searches again.
 */
@Synchronized
fun getDynamiteClassLoader(): ClassLoader? {
    if (dynamiteClassLoader == null) {
        var selectedThread = dynamiteThread
        if (selectedThread == null) {
            val tg = Looper.getMainLooper().thread.threadGroup
            if (tg != null) {
                // This locks on the shared Void class object, so any other code that locks the
                // same object is serialized with this search.
                synchronized(Void::class.java) {
                    try {
                        val len = tg.activeGroupCount()
                        val gs = arrayOfNulls<ThreadGroup>(len)
                        tg.enumerate(gs)
                        var group: ThreadGroup? = null
                        var i = 0
                        while (i < len) {
                            // The first thread group named "dynamiteLoader" under the main
                            // thread's group is reused. If none exists, one is created there.
                            if ("dynamiteLoader" == gs[i]!!.name) {
                                group = gs[i]
                                break
                            }
                            i++
                        }
                        if (group == null) {
                            group = ThreadGroup(tg, "dynamiteLoader")
                        }
                        val threadLen = group.activeCount()
                        val ts = arrayOfNulls<Thread>(threadLen)
                        group.enumerate(ts)
                        var j = 0
                        while (j < threadLen) {
                            if ("GmsDynamite" == ts[j]!!.name) {
                                selectedThread = ts[j]
                                break
                            }
                            j++
                        }
                        if (selectedThread == null) {
                            try {
                                val created = GmsDynamiteThread(group, "GmsDynamite")
                                selectedThread = created
                                // A new thread inherits its creator's context class loader, so it
                                // is cleared before start.
                                created.contextClassLoader = null
                                created.start()
                            } catch (se: SecurityException) {
                                Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
                            }
                        }
                    } catch (se: SecurityException) {
                        // On a SecurityException, any thread already found is dropped, so no
                        // partial result is cached.
                        selectedThread = null
                        Log.w("DynamiteLoaderV2CL", "Failed to enumerate thread/threadgroup " + se.message)
                    }
                }
            }
            dynamiteThread = selectedThread
        }

        var selectedCL: ClassLoader? = null
        val thread = selectedThread
        if (thread != null) {
            // The loader is read under the thread's monitor, so it pairs with any writer that
            // holds the same lock.
            synchronized(thread) {
                try {
                    selectedCL = thread.contextClassLoader
                } catch (se: SecurityException) {
                    Log.w("DynamiteLoaderV2CL", "Failed to get thread context classloader " + se.message)
                }
            }
        }
        dynamiteClassLoader = selectedCL
    }
    return dynamiteClassLoader
}
fun d_2.filterArray(
    runtime: i8.s_2,
    callback: m_2,
    stopValue: Boolean?,
    keepValue: Boolean?,
): d_2 {
    val result = d_2()
    val iterator = y()
    while (iterator.hasNext()) {
        val index = iterator.next() as Int
        if (!C(index)) continue
        val element = w(index)
        // The callback gets the element, its index as a g_2 double, and the array itself.
        val value = callback.a(runtime, listOf(element, g_2(index.toDouble()), this))
        // A value whose o() equals stopValue ends the scan and is not stored.
        if (value.o() == stopValue) break
        // A null keepValue keeps every value. Otherwise only values whose o() equals keepValue are
        // kept.
        if (keepValue != null && value.o() != keepValue) continue
        // Values are stored under their original index, so gaps stay where they were. What gets
        // stored is the callback's result, not the element.
        result.B(index, value)
    }
    return result
}
fun d_2.reduceArray(
    runtime: i8.s_2,
    args: ArrayList<n_2>,
    forward: Boolean,
): n_2? {
    Y9.b_2.N(1, "reduce", args)
    Y9.b_2.O(2, "reduce", args)

    val callback = (runtime.c as t_2).a(runtime, args[0])
    if (callback !is h_2) {
        throw IllegalArgumentException("Callback should be a method")
    }
    var acc: n_2?
    if (args.size == 2) {
        acc = (runtime.c as t_2).a(runtime, args[1])
        if (acc is f_2) {
            throw IllegalArgumentException("Failed to parse initial value")
        }
    } else {
        // An empty array with no initial value cannot produce a seed, so it throws.
        if (this.v() == 0) {
            throw IllegalStateException("Empty array with no initial value error")
        }
        acc = null
    }

    val length = this.v()
    // Forward with length 3 and no initial value: the seed is w(0), then indexes 1 and 2 are
    // folded in. Backward: the seed is w(2), then indexes 1 and 0. With length 1 and no initial
    // value, the element is returned and the callback never runs.
    var idx = if (forward) 0 else length - 1
    val endIdx = if (forward) length - 1 else 0
    val direct = if (forward) 1 else -1
    if (acc == null) {
        // The seed is the first index in scan direction, taken without the C check that guards
        // later elements.
        acc = this.w(idx)
        idx += direct
    }
    while ((endIdx - idx) * direct >= 0) {
        // Indexes where C is false are skipped, and the accumulator is carried over unchanged.
        if (this.C(idx)) {
            acc = callback.a(runtime, listOf(acc, this.w(idx), g_2(idx.toDouble()), this))
            // A callback result that is an f_2 stops the fold with IllegalStateException.
            if (acc is f_2) {
                throw IllegalStateException("Reduce operation failed")
            }
        }
        idx += direct
    }
    return acc
}
/** 渲染实时语音会话的独立屏，标题取当前会话标题，缺省时用默认文案。 */
@Composable
fun renderPresentationScreen(
    presentation: PresentationHandle,
    chatName: String?,
    onBack: () -> Unit,
    onFeedback: (String) -> Unit,
    lifecycle: VoiceLifecycle,
    portrait: Boolean,
) {
    // This throws ClassCastException if the session is not a RealtimeVoiceSession or the scene is
    // not a VoiceScene.
    val state = presentation.session as RealtimeVoiceSession
    val phase by state.phaseFlow.collectAsState()
    val detail = state.chat?.currentThread()
    // A title that trims to empty falls back to the default string, just like a missing thread.
    val conversationTitle = detail?.title
        ?.trim()
        ?.takeIf { it.isNotEmpty() }
    val title = conversationTitle ?: localizedString(2131888199, arrayOf())

    // The orientation update runs again whenever the session object or portrait changes.
    LaunchedEffect(state, portrait) {
        VoiceScreenOrientation.update(portrait)
    }

    // Keying on the conversation id throws away all remembered state below when the conversation
    // changes.
    key(state.conversationId) {
        renderConversationScreen(
            title,
            rememberVoiceSceneState(presentation.scene as VoiceScene, chatName, phase),
            state.conversationId,
            onBack,
            lifecycle,
            onFeedback,
            detail != null && detail.fixed,
            detail != null && detail.canShare(),
            isSettingsPageVisible = portrait,
        )
    }
}
/** 渲染 Qbot 引导页，并把引导事件接到 [events]。 */
@Composable
fun renderOnboardingScreen(
    scene: QbotOnboardingScene,
    events: QbotOnboardingModel,
    onDismiss: (String) -> Unit,
    onVoice: (String) -> Unit,
) {
    val viewStateScope = LocalViewStateScope.current
    val localization = LocalAppLocalization.current
    val context = LocalContext.current
    // Exposure is tracked only while the model exposes a value.
    events.exposure?.let { exposure ->
        TrackExposure(exposure, "qbot_onboarding_exposure")
    }
    QbotOnboardingScreen(
        scene,
        events::nicknameChanged,
        events::avatarChanged,
        events::dismiss,
        { events.openGitHubAuth(onDismiss, viewStateScope, localization, context) },
        { voice -> events.selectVoice(voice, onVoice, viewStateScope, localization, context) },
    )
}
/** 渲染语音会话页：菜单、会话信息面板与删除确认弹窗。页面不可见时不渲染内容。 */
@Composable
fun renderConversationScreen(
    title: String,
    presentation: VoiceSceneState?,
    voiceConversationID: String,
    onBack: () -> Unit,
    lifecycle: VoiceLifecycle?,
    onFeedback: ((String) -> Unit)?,
    landscape: Boolean,
    flavor: Boolean,
    isSplit: Boolean = true,
    canDeleteCurrentChat: Boolean = false,
    shared: () -> Unit = {},
    followShare: (() -> Unit)? = null,
    isSettingsPageVisible: Boolean = true,
) {
    val scope = rememberCoroutineScope()
    val viewStateScope = LocalViewStateScope.current
    // The override is keyed on the conversation id, so switching conversations drops it. null
    // means follow landscape.
    val overrideState = remember(voiceConversationID) { mutableStateOf<Boolean?>(null) }
    val effectiveFlag = overrideState.value ?: landscape
    val activeIds = lifecycle?.activeConversationIds?.collectAsState()
    // Without a lifecycle, no conversation counts as active.
    val isActive = (activeIds?.value ?: emptySet()).contains(voiceConversationID)
    val showDeleteConfirm = remember(voiceConversationID) { mutableStateOf(false) }
    val showInfo = remember(voiceConversationID) { mutableStateOf(false) }
    val failureMessage = localizedString(2131887017, arrayOf())

    // 页面隐藏时收起弹窗。
    LaunchedEffect(isSettingsPageVisible) {
        if (!isSettingsPageVisible) {
            showDeleteConfirm.value = false
            showInfo.value = false
        }
    }
    if (!isSettingsPageVisible) return

    // The menu can open only when a lifecycle exists and isSplit is true. With no lifecycle, every
    // menu action does nothing.
    val canOpenMenu = lifecycle != null && isSplit
    val onToggle: () -> Unit = {
        overrideState.value = !effectiveFlag
        scope.launch {
            lifecycle?.setConversationFlag(voiceConversationID, title, !effectiveFlag, flavor, viewStateScope, failureMessage)
        }
    }
    val onClose: () -> Unit = {
        scope.launch {
            lifecycle?.closeConversation(voiceConversationID, title, effectiveFlag, flavor, viewStateScope, failureMessage, onBack)
        }
    }
    val menuState = VoiceMenuState(
        canOpenMenu,
        effectiveFlag,
        flavor,
        isActive,
        onToggle,
        onClose,
        { showDeleteConfirm.value = true },
    )
    VoiceConversationContent(
        title,
        presentation,
        canDeleteCurrentChat,
        onBack,
        shared,
        voiceConversationID,
        onFeedback,
        menuState,
        { showInfo.value = true },
        followShare,
    )
    if (showInfo.value) {
        VoiceConversationInfoSheet(title, presentation, voiceConversationID) { showInfo.value = false }
    }
    if (showDeleteConfirm.value) {
        // A blank title is replaced by the default name, so the confirm message never shows an
        // empty name.
        var displayName = title.trim()
        if (displayName.isEmpty()) {
            displayName = localizedString(2131888199, arrayOf())
        }
        ConfirmDialog(
            onDismissRequest = { showDeleteConfirm.value = false },
            title = localizedString(2131888200, arrayOf()),
            message = localizedString(2131887966, arrayOf(displayName)),
            confirmText = localizedString(2131887965, arrayOf()),
            onConfirm = {
                showDeleteConfirm.value = false
                scope.launch {
                    lifecycle?.deleteConversation(voiceConversationID, title, effectiveFlag, flavor, viewStateScope, failureMessage, onBack)
                }
            },
            dismissText = localizedString(2131886640, arrayOf()),
            onDismiss = { showDeleteConfirm.value = false },
            destructive = true,
        )
    }
}
fun buildActionInfo(action: LiveActivityAction): Map<String, Any?> = buildMap {
    put("action", action.action)
    put("actionTitle", action.actionTitle)
    // actionBgColor is left out when null, while action and actionTitle are always present, even
    // if null.
    action.actionBgColor?.let { put("actionBgColor", it) }
}
@Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
fun wrapFailure(exception: Throwable): Any = Result.Failure(exception)
fun drawRenderNode(scope: DrawScope, p: GraphicsLayer) {
    val canvas = scope.n0().q()
    val parentLayer = scope.n0().b as GraphicsLayer?
    val pCanvas = p.a
    // When p.s is set, nothing is drawn and the parent records no dependency.
    if (p.s) return

    p.a()
    if (!pCanvas.l()) {
        try {
            p.a.f(p.b, p.c, p, p.e)
        } catch (_: Throwable) {
        }
    }

    val clipToOutline = pCanvas.J() > 0f
    if (clipToOutline) {
        canvas.s()
    }
    val nativeCanvas = canvas.nativeCanvas
    val isHardwareAccelerated = nativeCanvas.isHardwareAccelerated
    if (!isHardwareAccelerated) {
        val topLeft = p.t
        // p.t packs two 32-bit ints into one Long, high half first. For 0x0000000A_00000014 this
        // gives layerLeft 10 and layerTop 20.
        val layerLeft = (topLeft shr 32).toInt().toFloat()
        val layerTop = (topLeft and 0xffffffffL).toInt().toFloat()
        val size = p.u
        // p.u is packed the same way. right and bottom are the width and height added to the
        // top-left corner, so the layer bounds are absolute.
        val right = (size shr 32).toInt() + layerLeft
        val bottom = (size and 0xffffffffL).toInt() + layerTop
        val opacity = pCanvas.g()
        val blendMode = pCanvas.L()
        // A plain save is enough only when opacity is 1 or more, blend mode is 3 and e() is not 1.
        // Any other combination needs an offscreen layer drawn with the cached paint.
        if (!(opacity < 1f) && blendMode == 3 && pCanvas.e() != 1) {
            nativeCanvas.save()
        } else {
            // The paint is created once and kept on p.p, then reused on later draws.
            var paint = p.p
            if (paint == null) {
                paint = Paint()
                p.p = paint
            }
            paint.c(opacity)
            paint.d(blendMode)
            paint.f(null)
            nativeCanvas.saveLayer(layerLeft, layerTop, right, bottom, paint.a)
        }
        nativeCanvas.translate(layerLeft, layerTop)
        nativeCanvas.concat(pCanvas.I())
    }
    // The outline clip applies only in software mode and only when p.w is set. Its save is undone
    // by the matching canvas.q() near the end.
    val translationX = !isHardwareAccelerated && p.w
    if (translationX) {
        canvas.i()
        val layerOutline = p.d()
        if (layerOutline is Outline.Rectangle) {
            h1.r_2.a(canvas, layerOutline.q())
        } else if (layerOutline is h1.I_2) {
            // The path on p.m is rewound and reused rather than allocated on every draw.
            var path = p.m
            if (path != null) {
                path.a.rewind()
            } else {
                path = h1.l_2.a()
                p.m = path
            }
            h1.K_2.a(path, layerOutline.e)
            canvas.d(path)
        } else if (layerOutline is h1.G_2) {
            canvas.d(layerOutline.e)
        }
    }

    // With a parent layer, p is recorded in the parent's r. A single entry lives in b; when a
    // second one arrives, both move into a new set in d and b is cleared.
    if (parentLayer != null) {
        val nodeOpenNow = parentLayer.r
        // Recording is only valid while r.a is set.
        if (!nodeOpenNow.a) h1.D_2.a("Only add dependencies during a tracking")
        val pathHolder = nodeOpenNow.d as f0.L_2?
        if (pathHolder != null) {
            pathHolder.a(p)
        } else if (nodeOpenNow.b as GraphicsLayer? != null) {
            val newDependencySet = f0.L_2()
            newDependencySet.a(nodeOpenNow.b as GraphicsLayer)
            newDependencySet.a(p)
            nodeOpenNow.d = newDependencySet
            nodeOpenNow.b = null
        } else {
            nodeOpenNow.b = p
        }
        // p.q goes up only when p was not already present in e, or in c when there is no set. If c
        // held p, c is cleared and the count stays the same.
        val dependencySet = nodeOpenNow.e as f0.L_2?
        val addedNewPathHolder = if (dependencySet != null) {
            !dependencySet.l(p)
        } else if (nodeOpenNow.c as GraphicsLayer? !== p) {
            true
        } else {
            nodeOpenNow.c = null
            false
        }
        if (addedNewPathHolder) {
            p.q++
        }
    }

    if (!canvas.nativeCanvas.isHardwareAccelerated) {
        var childDrawScope = p.o
        if (childDrawScope == null) {
            childDrawScope = j1.b_2()
            p.o = childDrawScope
        }
        val drawContext = childDrawScope.b
        val childDensity = p.b
        val childLayoutDirection = p.c
        val childSize = W1_2.U(p.u)
        // The draw context's density, layout direction, canvas, size and layer are saved here. The
        // finally block restores them, so a throw from p.c(childDrawScope) still leaves the parent
        // state intact.
        val previousParams = (drawContext.d as j1.b_2).a
        val previousDensity = previousParams.a
        val previousLayoutDirection = previousParams.b
        val previousCanvas = drawContext.q()
        val previousSize = drawContext.v()
        val previousLayer = drawContext.b as GraphicsLayer?

        drawContext.M(childDensity)
        drawContext.O(childLayoutDirection)
        drawContext.L(canvas)
        drawContext.P(childSize)
        drawContext.b = p
        canvas.i()
        try {
            p.c(childDrawScope)
        } finally {
            canvas.q()
            drawContext.M(previousDensity)
            drawContext.O(previousLayoutDirection)
            drawContext.L(previousCanvas)
            drawContext.P(previousSize)
            drawContext.b = previousLayer
        }
    } else {
        pCanvas.t(canvas)
    }
    // Restores run in reverse order of the saves: the outline clip, then the outline-based save,
    // then the native layer.
    if (translationX) canvas.q()
    if (clipToOutline) canvas.j()
    if (!isHardwareAccelerated) nativeCanvas.restore()
}
fun sanitizeTagList( tags: List<String>?, hasRequestTags: Boolean,
): List<String>? {
    // Without request tags, or for null, the list is returned as given.
    if (tags != null && hasRequestTags) {
        val sanitized = tags
            .map { it.trim() }
            .filter { it.isNotEmpty() }
            .filterNot { it.isPlanModeName() }
            .distinct()
        // Example: ["  Plan ", ""] becomes ["default"], because a non-empty input never comes back
        // empty. An empty input stays empty. Entries are trimmed before distinct, so " a" and "a"
        // merge.
        return if (tags.isNotEmpty() && sanitized.isEmpty()) listOf("default") else sanitized
    }
    return tags
}
fun findParagraphIndexForOffset(index: Int, paragraphs: List<ParagraphInfo>): Int {
    // An empty list throws NoSuchElementException here.
    val lastLineEnd = paragraphs.last().c
    if (index > paragraphs.last().c) {
        Q1.a_2.a("Index $index should be less or equal than last line's end $lastLineEnd")
    }
    var left = 0
    var right = paragraphs.size - 1
    var paragraphIndex = -1
    while (left <= right) {
        val mid = (left + right).ushr(1)
        val guess = paragraphs[mid]
        // Ranges are half-open [b, c). With paragraphs [0,5) and [5,9), index 5 maps to 1 and
        // index 4 maps to 0.
        val diff = when {
            guess.b > index -> 1
            guess.c <= index -> -1
            else -> 0
        }
        if (diff < 0) {
            left = mid + 1
        } else if (diff > 0) {
            right = mid - 1
        } else {
            paragraphIndex = mid
            break
        }
    }
    if (left > right) {
        // A miss gives the negative insertion point -(left + 1). That falls outside [0, size), so
        // it is reported below.
        paragraphIndex = -(left + 1)
    }

    if (paragraphIndex >= 0 && paragraphIndex < paragraphs.size) {
        return paragraphIndex
    }
    Q1.a_2.a(
        "Found paragraph index $paragraphIndex should be in range [0, ${paragraphs.size}).\n" +
                "Debug info: index=$index, paragraphs=[" +
                paragraphs.joinToString { "[${it.b}, ${it.c})" } + "]"
    )
    return paragraphIndex
}
fun findLineIndexByOffset(offset: Int, paragraphs: List<ParagraphInfo>): Int {
    var low = 0
    var high = paragraphs.size - 1
    while (low <= high) {
        val mid = (low + high).ushr(1)
        val line = paragraphs[mid]
        when {
            line.d > offset -> high = mid - 1
            line.e <= offset -> low = mid + 1
            else -> return mid
        }
    }
    // A miss returns -(low + 1). With lines [0,5) and [7,9) and offset 6, this returns -2.
    return -(low + 1)
}
fun ArrayList<ParagraphInfo>.findLineIndexByY(y: Float): Int {
    return when {
        // A y at or above 0 that lies before the first line clamps to 0, and this holds even for
        // an empty list. A y at or past the last line's g clamps to lastIndex.
        y <= 0f -> 0
        y >= last().g -> lastIndex
        else -> { var low = 0
            var high = size - 1
            while (low <= high) {
                val mid = (low + high).ushr(1)
                val line = this@findLineIndexByY[mid]
                when {
                    line.f > y -> high = mid - 1
                    line.g <= y -> low = mid + 1
                    else -> return mid
                }
            }
            -(low + 1)
        }
    }
}
fun ArrayList<ParagraphInfo>.forEachLineInRange(
    range: Long, block: (ParagraphInfo) -> Unit
) {
    // The walk starts at the paragraph containing getMin(range). It stops at the first paragraph
    // whose b reaches getMax(range).
    var i = findParagraphIndexForOffset(minOf((range shr 32).toInt(), (range).toInt()), this)
    val total = size
    while (i < total) {
        val paragraph = this[i]
        if (paragraph.b >= maxOf((range shr 32).toInt(), (range).toInt())) break
        // Paragraphs where b equals c are skipped and never reach block.
        if (paragraph.b != paragraph.c) {
            block(paragraph)
        }
        i++
    }
}
fun resolveFromAppContext(context: Context, entryPoint: Class<*>): Any =
    EntryPoints.get(app.voice4.H3_2.w(context.applicationContext), entryPoint)
fun parseJson(clazz: Class<*>, json: String?): Any? {
    return try {
        F5.a_2.g(clazz, json)
    } catch (e: Exception) {
        AppLogger.error("JsonUtil", "json can not convert to " + clazz.name, e)
        null
    }
}

fun parseJsonWithType(json: String?, type: Type): Any? {
    return try {
        F5.a_2.j(json, type, H5.l_2.d, F5.a_2.c)
    } catch (e: Exception) {
        AppLogger.error("JsonUtil", "json can not convert to " + type.javaClass.name, e)
        null
    }
}
fun createCameraQuirks(characteristics: CameraCharacteristicsCompat): D.D0_2 {
    val settings = try {
        // This blocks until quirk settings are available. Failures become AssertionError.
        D.B0_2.c.a.v().get() as D.z0_2
    } catch (e: ExecutionException) {
        throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
    } catch (e: InterruptedException) {
        throw AssertionError("Unexpected error in QuirkSettings StateObservable", e)
    }
    val quirks = ArrayList<Any>()
    val hardwareLevelKey = CameraCharacteristics.INFO_SUPPORTED_HARDWARE_LEVEL
    val lensFacingKey = CameraCharacteristics.LENS_FACING

    // Each quirk is added only when settings.a returns true for it. The second argument is the
    // device-based condition computed here.
    if (settings.a(AeFpsRangeLegacyQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(AeFpsRangeLegacyQuirk(characteristics))
    }
    characteristics.get(hardwareLevelKey)
    if (settings.a(AspectRatioLegacyApi21Quirk::class.java, false)) {
        quirks.add(AspectRatioLegacyApi21Quirk())
    }
    // Lowercasing and uppercasing use Locale.US, so matching does not depend on the device
    // language.
    if (settings.a(JpegHalCorruptImageQuirk::class.java, JpegHalCorruptImageQuirk.a.contains(Build.DEVICE.lowercase(Locale.US)))) {
        quirks.add(JpegHalCorruptImageQuirk())
    }
    val model = Build.MODEL
    val jpegDownsizing = JpegCaptureDownsizingQuirk.a.contains(model.lowercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(JpegCaptureDownsizingQuirk::class.java, jpegDownsizing)) {
        quirks.add(JpegCaptureDownsizingQuirk())
    }
    if (settings.a(CamcorderProfileResolutionQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(CamcorderProfileResolutionQuirk(characteristics))
    }
    val hardware = Build.HARDWARE
    val captureNoResponse = ("samsungexynos7420".equals(hardware, ignoreCase = true) ||
            "universal7420".equals(hardware, ignoreCase = true)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(CaptureNoResponseQuirk::class.java, captureNoResponse)) {
        quirks.add(CaptureNoResponseQuirk())
    }
    if (settings.a(LegacyCameraOutputConfigNullPointerQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(LegacyCameraOutputConfigNullPointerQuirk())
    }
    val surfaceCleanup = Build.VERSION.SDK_INT < 29 && (characteristics.get(hardwareLevelKey) as Int?) == 2
    if (settings.a(LegacyCameraSurfaceCleanupQuirk::class.java, surfaceCleanup)) {
        quirks.add(LegacyCameraSurfaceCleanupQuirk())
    }
    val washedOut = ImageCaptureWashedOutImageQuirk.a.contains(model.uppercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(ImageCaptureWashedOutImageQuirk::class.java, washedOut)) {
        quirks.add(ImageCaptureWashedOutImageQuirk())
    }
    val flashNoResponse = CameraNoResponseWhenEnablingFlashQuirk.a.contains(model.uppercase(Locale.US)) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(CameraNoResponseWhenEnablingFlashQuirk::class.java, flashNoResponse)) {
        quirks.add(CameraNoResponseWhenEnablingFlashQuirk())
    }
    val brand = Build.BRAND
    val yuvShift = "motorola".equals(brand, ignoreCase = true) && "MotoG3".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-G532F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-J700F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-A920F".equals(model, ignoreCase = true) ||
            "samsung".equals(brand, ignoreCase = true) && "SM-J415F".equals(model, ignoreCase = true) ||
            "xiaomi".equals(brand, ignoreCase = true) && "Mi A1".equals(model, ignoreCase = true)
    if (settings.a(YuvImageOnePixelShiftQuirk::class.java, yuvShift)) {
        quirks.add(YuvImageOnePixelShiftQuirk())
    }
    // 命中第一个机型前缀时只看镜头朝向
    var flashTooSlow = false
    for (prefix in FlashTooSlowQuirk.a) {
        if (Build.MODEL.uppercase(Locale.US).startsWith(prefix as String)) {
            flashTooSlow = (characteristics.get(lensFacingKey) as Int) == 1
            break
        }
    }
    if (settings.a(FlashTooSlowQuirk::class.java, flashTooSlow)) {
        quirks.add(FlashTooSlowQuirk())
    }
    val afRegionFlip = Build.BRAND.equals("SAMSUNG", ignoreCase = true) && Build.VERSION.SDK_INT < 33 &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(AfRegionFlipHorizontallyQuirk::class.java, afRegionFlip)) {
        quirks.add(AfRegionFlipHorizontallyQuirk())
    }
    if (settings.a(ConfigureSurfaceToSecondarySessionFailQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(ConfigureSurfaceToSecondarySessionFailQuirk())
    }
    if (settings.a(PreviewOrientationIncorrectQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(PreviewOrientationIncorrectQuirk())
    }
    if (settings.a(CaptureSessionStuckQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(CaptureSessionStuckQuirk())
    }
    val lowerModel = Build.MODEL.lowercase(Locale.US)
    val flashNotFireByFacing = ImageCaptureFlashNotFireQuirk.b.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    val flashNotFireByModel = ImageCaptureFlashNotFireQuirk.a.contains(lowerModel)
    if (settings.a(ImageCaptureFlashNotFireQuirk::class.java, flashNotFireByFacing || flashNotFireByModel)) {
        quirks.add(ImageCaptureFlashNotFireQuirk())
    }
    val flashUnderexposure = ImageCaptureWithFlashUnderexposureQuirk.a.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 1
    if (settings.a(ImageCaptureWithFlashUnderexposureQuirk::class.java, flashUnderexposure)) {
        quirks.add(ImageCaptureWithFlashUnderexposureQuirk())
    }
    val autoFlashFail = ImageCaptureFailWithAutoFlashQuirk.a.contains(lowerModel) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(ImageCaptureFailWithAutoFlashQuirk::class.java, autoFlashFail)) {
        quirks.add(ImageCaptureFailWithAutoFlashQuirk())
    }
    if (settings.a(IncorrectCaptureStateQuirk::class.java, (characteristics.get(hardwareLevelKey) as Int?) == 2)) {
        quirks.add(IncorrectCaptureStateQuirk())
    }
    // 命中第一个机型时只看镜头朝向
    var torchRequired = false
    for (name in TorchFlashRequiredFor3aUpdateQuirk.b) {
        if (Build.MODEL.uppercase(Locale.US) == name as String) {
            torchRequired = (characteristics.get(lensFacingKey) as Int) == 0
            break
        }
    }
    if (settings.a(TorchFlashRequiredFor3aUpdateQuirk::class.java, torchRequired)) {
        quirks.add(TorchFlashRequiredFor3aUpdateQuirk(characteristics))
    }
    val manufacturer = Build.MANUFACTURER
    val previewStretch = "HUAWEI".equals(manufacturer, ignoreCase = true) && "HUAWEI ALE-L04".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j320f".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j700f".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j111f".equals(Build.MODEL, ignoreCase = true) ||
            "OPPO".equals(manufacturer, ignoreCase = true) && "A37F".equals(Build.MODEL, ignoreCase = true) ||
            "Samsung".equals(manufacturer, ignoreCase = true) && "sm-j510fn".equals(Build.MODEL, ignoreCase = true)
    if (settings.a(PreviewStretchWhenVideoCaptureIsBoundQuirk::class.java, previewStretch)) {
        quirks.add(PreviewStretchWhenVideoCaptureIsBoundQuirk())
    }
    if (settings.a(PreviewDelayWhenVideoCaptureIsBoundQuirk::class.java, "Huawei".equals(manufacturer, ignoreCase = true))) {
        quirks.add(PreviewDelayWhenVideoCaptureIsBoundQuirk())
    }
    // If any of e, f, i or g is true, the quirk applies whatever the model.
    val captureFailedWithVideo = if (!ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.e() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.f() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.i() &&
        !ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.g()
    ) {
        val currentModel = Build.MODEL
        ("pixel 4 xl".equals(currentModel, ignoreCase = true) && Build.VERSION.SDK_INT == 29) ||
                ("motorola".equals(Build.BRAND, ignoreCase = true) && "moto e13".equals(currentModel, ignoreCase = true)) ||
                ImageCaptureFailedWhenVideoCaptureIsBoundQuirk.h()
    } else {
        true
    }
    if (settings.a(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk::class.java, captureFailedWithVideo)) {
        quirks.add(ImageCaptureFailedWhenVideoCaptureIsBoundQuirk())
    }
    val finalModel = Build.MODEL
    val temporalNoise = "Pixel 8".equals(finalModel, ignoreCase = true) &&
            (characteristics.get(lensFacingKey) as Int) == 0
    if (settings.a(TemporalNoiseQuirk::class.java, temporalNoise)) {
        quirks.add(TemporalNoiseQuirk())
    }
    val snapshotFailed = ImageCaptureFailedForVideoSnapshotQuirk.a.contains(finalModel.lowercase(Locale.US)) ||
            (Build.VERSION.SDK_INT >= 31 && "Spreadtrum".equals(Build.SOC_MANUFACTURER, ignoreCase = true)) ||
            Build.HARDWARE.lowercase(Locale.US).startsWith("ums") ||
            ("itel".equals(Build.BRAND, ignoreCase = true) && Build.HARDWARE.lowercase(Locale.US).startsWith("sp")) ||
            ("HUAWEI".equals(Build.BRAND, ignoreCase = true) && "FIG-LX1".equals(finalModel, ignoreCase = true))
    if (settings.a(ImageCaptureFailedForVideoSnapshotQuirk::class.java, snapshotFailed)) {
        quirks.add(ImageCaptureFailedForVideoSnapshotQuirk())
    }
    val abnormalStream = "samsung".equals(Build.BRAND, ignoreCase = true) &&
            finalModel.lowercase(Locale.US).startsWith("sm-m556")
    if (settings.a(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk::class.java, abnormalStream)) {
        quirks.add(AbnormalStreamWhenImageAnalysisBindWithTemplateRecordQuirk())
    }
    // Quirks keep the order in which they were added.
    val quirksMap = D.D0_2(quirks)
    T8.P6.o("CameraQuirks", "camera2 CameraQuirks = " + D.D0_2.g(quirksMap))
    return quirksMap
}
/**
 * An element acts as a context holding only itself.
 */
fun CoroutineContext.Element.getContextElement(key: CoroutineContext.Key<*>): CoroutineContext.Element? =
    if (this.key == key) this else null
fun formatUseCaseFlags(types: Int): String {
    val list = mutableListOf<String>()
    // Names come out in a fixed order whatever the bit values. For example, 0x5 gives
    // "IMAGE_CAPTURE|PREVIEW" and 0 gives "".
    if (types and 0x4 != 0) {
        list.add("IMAGE_CAPTURE")
    }
    if (types and 0x1 != 0) {
        list.add("PREVIEW")
    }
    if (types and 0x2 != 0) {
        list.add("VIDEO_CAPTURE")
    }
    return list.joinToString("|")
}
fun buildActionMessage(message: LiveActivityMessage, title: String?): Map<String, Any?>? {
    // Only the first action is used. A message with no actions gives null rather than an empty
    // map.
    val action = message.actions.firstOrNull() ?: return null
    return buildMap {
        put("type", 1)
        put("title", title)
        put("content", "")
        put("actionInfo", buildActionInfo(action))
    }
}
fun String?.isPlanModeName(): Boolean {
    fun String?.normalizedModeName(): String {
        return this
            ?.trim()
            ?.filter { it.isLetterOrDigit() }
            ?.lowercase(Locale.ROOT)
            .orEmpty()
    }

    val modeName = this.normalizedModeName()
    // Example: " Plan-Mode " normalizes to "planmode" and matches. Null normalizes to "" and does
    // not. isLetterOrDigit keeps non-ASCII letters.
    return modeName == "plan" || modeName == "planmode"
}
fun String?.parseJsonToMap(): HashMap<String, Any> {
    return try {
        val json = JSONObject(this)
        val map = HashMap<String, Any>()
        val keys = json.keys()
        while (keys.hasNext()) {
            val key  = keys.next()
            val value = json.get(key)
            map[key] = value
        }
        map
    } catch (e: Exception) {
        AppLogger.error("JsonUtil", "json can not convert to map", e)
        HashMap()
    }

}
fun CoroutineContext.Element.minusContextKey(key: CoroutineContext.Key<*>): CoroutineContext =
    if (this.key == key) EmptyCoroutineContext else this
fun LinkedHashMap<String, ToolEntry?>.selectMatchingKeys(predicate: (String) -> Boolean,
): ArrayList<String> = filterValues { tool ->
    tool != null && !tool.disabled && !tool.hidden
}.keys.filterTo(ArrayList(), predicate)
suspend fun A1.s0_2.collectForViewReady(
    onSyncSeedStored: C0.Q0_2,
    permissionStack: C0.M0_2,
    modeDialog: P1.k_2,
    onPermissionDecision: A1.v_2,
    onSyncPendingInteraction: C0.k0_2,
    onConfiguredAuthSessionChange: kotlinx.coroutines.flow.SharedFlow,
    layoutMetrics: A1.G1_2,
): Nothing {
    val view = a
    // Both variants get 5 and the view. From API 34 on, the C0.s_2 subtype is used.
    val task: JsonReader.Options = if (Build.VERSION.SDK_INT >= 34) C0.s_2(5, view) else JsonReader.Options(5, view)
    collectForActiveFocus(
        onSyncSeedStored,
        permissionStack,
        modeDialog,
        onPermissionDecision,
        onSyncPendingInteraction,
        task,
        onConfiguredAuthSessionChange,
        layoutMetrics,
    )
}

@Suppress("UNCHECKED_CAST")
suspend fun A1.s0_2.collectForActiveFocus(
    isAppContextAvailable: C0.Q0_2,
    permissionStack: C0.M0_2,
    modeDialog: P1.k_2,
    onPermissionDecision: A1.v_2,
    onSyncPendingInteraction: C0.k0_2,
    Task: JsonReader.Options,
    onConfiguredAuthSessionChange: kotlinx.coroutines.flow.SharedFlow,
    layoutMetrics: A1.G1_2,
): Nothing = coroutineScope(
    C0.o_2(
        onConfiguredAuthSessionChange,
        isAppContextAvailable,
        permissionStack,
        Task,
        this,
        modeDialog,
        onPermissionDecision,
        onSyncPendingInteraction,
        layoutMetrics,
        null,
    ) as suspend CoroutineScope.() -> Nothing
)

operator fun CoroutineContext.Element.plus(context: CoroutineContext): CoroutineContext =
    if (context === EmptyCoroutineContext) this else context.fold<CoroutineContext>(this) { acc, element -> acc + element }

/**
 * The when is exhaustive, so a new QbotFailureReason constant will not compile until it is mapped
 * here.
 */
fun QbotFailureReason.getErrorMessageResId(): Int = when (this) {
    QbotFailureReason.UNAVAILABLE -> 2131887468
    QbotFailureReason.FORBIDDEN -> 2131887469
    QbotFailureReason.CONFLICT -> 2131887467
    QbotFailureReason.TIMEOUT -> 2131887471
    QbotFailureReason.RETRY -> 2131887470
    QbotFailureReason.LIFECYCLE_UNCONFIRMED -> 2131887618
}
