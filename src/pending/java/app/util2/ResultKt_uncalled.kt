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

fun LinkedHashMap<String, ToolEntry?>.selectMatchingKeys(predicate: (String) -> Boolean,
): ArrayList<String> = filterValues { tool ->
    tool != null && !tool.disabled && !tool.hidden
}.keys.filterTo(ArrayList(), predicate)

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
