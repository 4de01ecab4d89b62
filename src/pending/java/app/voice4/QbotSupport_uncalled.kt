// Functions and kinds of app/voice4/QbotSupport.kt that no file calls or constructs, over types no file declares (moved out line for line). Stays out of the build.
// LabeledKind and selectedValues went back (they compile).
package app.voice4

import android.graphics.drawable.BitmapDrawable
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.ProvideTextStyle
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.SideEffect
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.runtime.withFrameNanos
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.FilterQuality
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.popup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.binding.VoiceHostBinding
import app.cache.entity.CachedVoiceConversationEntity
import app.cache2.ConversationDao
import app.db.withWriteAccess
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.diagnostics.localizedString
import androidx.compose.ui.unit.fontscaling.MathUtils
import app.menu.ActionMenuItem
import app.menu.ActionMenuItems
import app.menu.ActionMenuState
import app.model.ChatListEntry
import app.model.FileAttachment
import app.model.Image
import app.model.LoadingEntry
import app.model.MessageEntry
import app.model.MessageRole
import app.model.SessionOrigin
import app.model.SessionRecord
import app.model.SessionStatus
import app.model.ConversationThread
import app.model.ToolArguments
import app.model.ToolCall
import app.model.TurnFooterEntry
import app.model.VoiceHistoryConversation
import app.cytalio.QbotAnswerDraft
import app.cytalio.QbotCardDraft
import app.cytalio.QbotSettingsMenuItems
import app.cytalio.ToolbarGlyphButton
import app.cytalio.store.QbotItemStore
import voice.overlay.RealtimeVoiceController
import app.session.ConversationSource
import app.ui.AppBottomSheet
import app.ui.AppDropdownMenu
import app.ui.BottomSheetStyle
import app.ui.Glyph
import app.ui.LocalDarkTheme
import app.ui.getThemeLocals
import app.voice3.VoiceBindingCollector
import coil.compose.AsyncImage
import coil.compose.AsyncImagePainter
import coil.compose.LocalImageLoader
import coil.compose.rememberAsyncImagePainter
import coil.request.CachePolicy
import coil.request.ImageRequest
import coil.size.Size
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotOption
import com.alnevio.mobile.features.qbot.QbotQuestion
import com.alnevio.mobile.features.qbot.QbotQuote
import kotlin.jvm.internal.Ref
import kotlin.math.cos
import kotlin.math.sin
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

fun QbotItem.appliedQuestionAnswer(
    action: QbotAction,
    draft: QbotCardDraft,
): QbotItem {
    val answers = draft.answers
    val summary = summary
    val actionType = action.id
    val newStatus = if (actionType == "question.skip") "skipped" else "answered"
    // Skipping the whole card marks every question skipped; otherwise previously skipped questions
    // stay skipped and only unanswered ones take values from the draft.
    val questions = summary.questions.map { question ->
        when {
            actionType == "question.skip" -> question.copy(answers = emptyList(), outcome = "skipped")
            question.outcome == "skipped" -> question.copy(answers = emptyList(), outcome = "skipped")
            !question.isQuestionAnswered() ->
                if (canSkipQuestion(question, answers[question.questionId] ?: QbotAnswerDraft())) {
                    question.copy(answers = emptyList(), outcome = "skipped")
                } else {
                    question.copy(answers = selectedValues(question, answers[question.questionId]))
                }
            else -> question.copy(answers = selectedValues(question, answers[question.questionId]))
        }
    }
    val updated = copy(summary = summary.copy(status = newStatus, questions = questions))
    // The updated item is stored before it is returned, so readers of the store see the new status
    // at once.
    QbotItemStore.put(updated)
    return updated
}

/** Number of images in each user message, keyed by the turn that follows it. */
fun countUserImagesByTurn(items: List<ChatListEntry>): LinkedHashMap<String, Int> {
    val imageCounts = LinkedHashMap<String, Int>()
    var pendingImages = 0
    for (entry in items) {
        when (entry) {
            is MessageEntry -> {
                val message = entry.message
                if (message.role == MessageRole.USER) {
                    // Each user message replaces the pending count rather than adding to it, so
                    // only the last user message before a footer is counted.
                    pendingImages = message.contents.count { block ->
                        block is Image || block is FileAttachment && block.file.mimeType?.startsWith("image/") == true
                    }
                }
            }
            is TurnFooterEntry -> if (pendingImages > 0) imageCounts[entry.turnId] = pendingImages
            is LoadingEntry -> Unit
        }
    }
    return imageCounts
}

fun toolCallTitle(call: ToolCall): String? {
    val title = ToolArguments.parse(call.arguments, null)?.title ?: return null
    return title.trim().takeIf { it.isNotEmpty() }
}

fun SessionRecord.toStableValueAwaiter(): ConversationThread {
    // An empty alias falls back to the id, like a missing one.
    val label = alias?.takeIf { it.isNotEmpty() } ?: id
    return ConversationThread(
        id,
        displayTitle,
        label,
        SessionStatus.fromValue(status),
        SessionOrigin.of(this),
        startedAt,
        updatedAt,
        archived ?: false,
        unreadCount,
        messageCount,
        workspace,
        model,
        branch,
        lastActiveAt,
        previewText,
    )
}

@Composable
fun QbotSettingsMenu(
    enabled: Boolean,
    onDelete: () -> Unit,
    onEdit: (() -> Unit)?,
    editable: Boolean,
) {
    var expanded by remember { mutableStateOf(false) }
    // Disabling the menu closes it if it is open; clicks while disabled never open it.
    LaunchedEffect(enabled, false) {
        if (!enabled) expanded = false
    }
    Box(Modifier.size(44.dp), contentAlignment = Alignment.TopStart) {
        ToolbarGlyphButton(
            Glyph.MoreFill,
            localizedString(2131887517),
            "qbot.settings.more",
            onClick = { if (enabled) expanded = true },
        )
        AppDropdownMenu(
            expanded = expanded,
            onDismissRequest = { expanded = false },
            modifier = Modifier.semantics { popup() },
            alignEnd = true,
            width = 166.dp,
        ) {
            QbotSettingsMenuItems(editable, onEdit, enabled, onDelete, onDismiss = { expanded = false })
        }
    }
}

@Composable
fun VoiceDuckAvatar(
    audioLevel: Float,
    animationState: VoiceAnimation,
    isSpeaking: Boolean,
    isPaused: Boolean,
    isActive: Boolean,
    isCompact: Boolean,
    holdScale: Boolean,
    presence: Float,
    turn: VoiceState,
    isConnecting: Boolean,
) {
    val context = LocalContext.current
    val isDark = LocalDarkTheme.current
    val baseLoader = LocalImageLoader.current
    // Caching is turned off in both loader and requests so sprite sheets are decoded fresh rather
    // than held in memory.
    val imageLoader = remember(baseLoader) {
        baseLoader.newBuilder()
            .memoryCache { null }
            .diskCache { null }
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .build()
    }
    // The private loader is shut down with the composable so it does not outlive it.
    DisposableEffect(imageLoader) {
        onDispose { imageLoader.shutdown() }
    }
    val currentLevel = rememberUpdatedState(audioLevel)
    val loadedAssets = remember { LinkedHashSet<String>() }
    val frameName = animationState.name
    val spriteRequest = remember(context, frameName) {
        ImageRequest.Builder(context)
            .data("file:///android_asset/" + "qoduck_voice/" + frameName + ".webp")
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .allowHardware(false)
            .size(Size.ORIGINAL)
            .build()
    }
    val painterState = rememberAsyncImagePainter(
        spriteRequest,
        imageLoader,
        filterQuality = FilterQuality.High,
    ).state
    // Only a loaded sheet for the current frame name is used.
    val spriteBitmap: ImageBitmap? = remember(painterState, frameName) {
        (painterState as? AsyncImagePainter.State.Success)
            ?.takeIf { it.result.request.data == "file:///android_asset/" + "qoduck_voice/" + frameName + ".webp" }
            ?.let { (it.result.drawable as? BitmapDrawable)?.bitmap?.asImageBitmap() }
    }
    val glassName = if (isDark) "glass-dark" else "glass-light"
    val glassRequest = remember(context, glassName) {
        ImageRequest.Builder(context)
            .data("file:///android_asset/" + "qoduck_voice/" + glassName + ".webp")
            .memoryCachePolicy(CachePolicy.DISABLED)
            .diskCachePolicy(CachePolicy.DISABLED)
            .allowHardware(false)
            .build()
    }
    val sprite = remember { mutableStateOf<PresentedSprite?>(null) }
    val wobblePhase = remember { mutableFloatStateOf(0f) }
    val breathPhase = remember { mutableFloatStateOf(0f) }
    val levelAmount = remember { mutableFloatStateOf(0f) }
    val lastScale = remember { LastScale().apply { value = 1f } }
    // Restarting on isActive resets the breath phase to zero.
    LaunchedEffect(isActive) {
        val start = withFrameNanos { it }
        while (true) {
            withFrameNanos { breathPhase.floatValue = (it - start) / 1_000_000_000f }
        }
    }
    LaunchedEffect(isConnecting) {
        var previous = withFrameNanos { it }
        while (true) {
            withFrameNanos { now ->
                wobblePhase.floatValue += (now - previous) / 1_000_000_000f
                previous = now
                // While connecting the level input is held at zero.
                levelAmount.floatValue = if (isConnecting) 0f else currentLevel.value
            }
        }
    }
    LaunchedEffect(painterState, frameName) {
        if (painterState is AsyncImagePainter.State.Success) loadedAssets.add(frameName)
    }
    // The frame counter restarts from zero whenever the animation, connection state or sheet
    // changes, advancing one frame per display frame.
    LaunchedEffect(animationState, isConnecting, spriteBitmap) {
        val bitmap = spriteBitmap ?: return@LaunchedEffect
        var frame = 0
        while (true) {
            sprite.value = PresentedSprite(animationState, bitmap, frame)
            withFrameNanos { }
            frame++
        }
    }
    val phase = breathPhase.floatValue
    val breath = when {
        !isActive -> 0f
        isConnecting -> 1f
        !phase.isInfinite() && !phase.isNaN() -> {
            // A 2.6 s cosine wave is smoothed and mapped to 0.22..1; breath scale adds at most 8%,
            // or 4% in compact mode.
            val wave = 0.5f - cos(phase * 2f * 3.1415927f / 2.6f) * 0.5f
            (3f - wave * 2f) * (wave * wave) * 0.78f + 0.22f
        }
        else -> 0.22f
    }
    val breathScale = if (isActive && !isConnecting) {
        MathUtils.clamp01((breath - 0.22f) / 0.78f) * 0.08f * (if (isCompact) 0.5f else 1f) + 1f
    } else {
        1f
    }
    val wobble = wobblePhase.floatValue
    // Wobble only runs while not fully present, with a 1.5 s period and ±9% swing.
    val wobbleScale = if (presence < 1f && !isConnecting && !wobble.isInfinite() && !wobble.isNaN()) {
        sin(wobble * 2f * 3.1415927f / 1.5f) * 0.09f + 1f
    } else {
        1f
    }
    val level = MathUtils.clamp01(if (isPaused && !isSpeaking) 0f else levelAmount.floatValue)
    val compactFactor = if (!isCompact) 1f else 0.5f
    // Listening shrinks the duck with the level, speaking grows it.
    val targetScale = breathScale * (
        (if (turn != VoiceState.LISTENING && turn != VoiceState.USER_SPEAKING) level * 0.08f
        else -0.07999998f - level * 0.04f) * compactFactor + 1f
        )
    // holdScale freezes the last valid target; a non-finite or non-positive target falls back to
    // 1.
    val appliedScale = if (holdScale) {
        lastScale.value
    } else if (!targetScale.isInfinite() && !targetScale.isNaN() && targetScale > 0f) {
        targetScale
    } else {
        1f
    }
    // The last scale is recorded after composition so a later hold reuses it.
    SideEffect {
        if (!holdScale && !targetScale.isInfinite() && !targetScale.isNaN() && targetScale > 0f) {
            lastScale.value = targetScale
        }
    }
    // presence 0 shows only the wobble and 1 only the audio scale.
    val scale = MathUtils.lerp(wobbleScale, appliedScale, presence)
    Box(
        Modifier.fillMaxSize(1f).graphicsLayer {
            scaleX = scale
            scaleY = scale
            alpha = presence
        },
        contentAlignment = Alignment.Center,
    ) {
        val presented = sprite.value
        if (presented != null) {
            val animation = presented.animation
            // floorMod keeps the index in range even after the counter wraps negative.
            val frameIndex = Math.floorMod(presented.frame, animation.frameCount)
            val columns = animation.columns
            val frame = SpriteFrame(animation.name, frameIndex % columns, frameIndex / columns)
            Canvas(Modifier.fillMaxSize(0.8666667f)) {
                val frameWidth = presented.bitmap.width / columns
                // Row count is rounded up, so a 10-frame sheet with 4 columns has 3 rows.
                val frameHeight = presented.bitmap.height / ((animation.frameCount + columns - 1) / columns)
                drawImage(
                    presented.bitmap,
                    srcOffset = IntOffset(frame.column * frameWidth, frame.row * frameHeight),
                    srcSize = IntSize(frameWidth, frameHeight),
                    dstSize = IntSize(size.width.toInt(), size.height.toInt()),
                )
            }
        }
        AsyncImage(
            model = glassRequest,
            contentDescription = null,
            imageLoader = imageLoader,
            modifier = Modifier.fillMaxSize(1f),
            onState = { state ->
                if (state is AsyncImagePainter.State.Success) loadedAssets.add(glassName)
            },
            contentScale = ContentScale.Fit,
            filterQuality = FilterQuality.High,
        )
    }
}

@Composable
fun ActionMenuContent(
    menu: ActionMenuState,
    onPresented: suspend () -> Unit,
    onClick: (ActionMenuItem, Int) -> Unit,
) {
    val locale = LocalConfiguration.current.locales[0]
    val navigationInset = WindowInsets.navigationBars.asPaddingValues().calculateBottomPadding()
    // At least 34 dp of bottom padding is kept even without a navigation bar.
    val bottomPadding = navigationInset.coerceAtLeast(34.dp)
    // onPresented runs once per menu id, not on every recomposition.
    LaunchedEffect(menu.id) {
        onPresented()
    }
    ProvideTextStyle(
        LocalTextStyle.current.copy(
            letterSpacing = 0.sp,
            platformStyle = PlatformTextStyle(includeFontPadding = false),
        ),
    ) {
        ActionMenuItems(bottomPadding, menu, locale, onClick)
    }
}

@Composable
fun ActionMenuSheet(
    menu: ActionMenuState,
    onPresented: suspend () -> Unit,
    onDismiss: () -> Unit,
    onClick: (ActionMenuItem, Int) -> Unit,
) {
    val modifier = Modifier.windowInsetsPadding(WindowInsets.navigationBars)
    val contentPadding = PaddingValues(6.dp, 6.dp, 6.dp, 6.dp)
    val background = getThemeLocals().surface
    AppBottomSheet(
        onDismiss,
        modifier,
        style = BottomSheetStyle(
            showDragHandle = true,
            maxHeightFraction = 0.9f,
            dismissOnBackPress = true,
            fitContent = false,
            cornerRadius = 56,
            containerColor = background,
            contentPadding = contentPadding,
            skipPartiallyExpanded = true,
        ),
    ) {
        ActionMenuContent(menu, onPresented, onClick)
    }
}

suspend fun bindRealtimeVoiceHost(
    binding: VoiceHostBinding,
    controller: RealtimeVoiceController,
    callbacks: VoiceHostCallbacks,
) {
    val handledEvents = Ref.IntRef()
    val sessionActive = Ref.BooleanRef()
    sessionActive.element = false
    try {
        binding.events.collect(VoiceBindingCollector(handledEvents, controller, sessionActive, callbacks, 6))
    } finally {
        // When collection ends while a session is active, the session is stopped and logged as
        // ended by cancellation.
        if (sessionActive.element) {
            sessionActive.element = false
            AppLogger.log(LogLevel.INFO, "Vela.Voice", "realtime_voice_host_session_ended reason=binding_cancelled", null)
            controller.stopSession()
        }
    }
}

