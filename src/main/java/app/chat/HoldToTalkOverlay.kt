/*
 * Draws the full-screen hold-to-talk overlay while a recording session is active: an animated
 * bloom on a Canvas and a status prompt near the bottom. The size the Canvas reports feeds the
 * bloom geometry. A long-running effect turns drag offset and audio features into bloom frames,
 * and the session state picks the tint and the prompt. Pointer input goes to trackHoldGesture, and
 * the back action calls onCancel.
 */
package app.chat

import androidx.activity.compose.BackHandler
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.ime
import androidx.compose.foundation.layout.navigationBars
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.Shadow
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.LiveRegionMode
import androidx.compose.ui.semantics.liveRegion
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.diagnostics.localizedString
import app.ui.AppTheme

/**
 * Six colors, converted once through Color(Long) from packed Long values; idleColors below is
 * built the same way.
 */
val recordingColors = listOf(
        4281117298L,
        4283414615L,
        4286761029L,
        4290106426L,
        4293056822L,
        4294431283L,
    ).map { value -> Color(value) }

val idleColors = listOf(
        4292620098L,
        4293281850L,
        4293878326L,
        4294214202L,
        4294485310L,
        4294689858L,
    ).map { value -> Color(value) }

@Composable
internal fun HoldToTalkOverlay(
    session: RecordingStateMachine,
    dragOffset: Float,
    onCancel: () -> Unit,
    modifier: Modifier,
    audio: AudioFeatures,
    isCancelHint: Boolean = false,
) {
    val containerSizeState = remember { mutableStateOf(IntSize.Zero) }
    val density = LocalDensity.current.density
    // Recomputed whenever the measured size or the density changes. Until the producer has run
    // once the value is null, and drawHoldToTalkBloom receives that null.
    val bloomGeometry = produceState<BloomGeometry?>(null, containerSizeState.value, density) {
        value = buildBloomGeometry(containerSizeState.value, density)
    }
    // The state above is set up even while the session is inactive, so the measured size survives
    // between sessions. Everything below leaves the composition on this return. It is remembered
    // afresh when the session becomes active again, and the reveal then restarts from 0.
    if (!session.isActive) return
    // The pointerInput block is keyed on Unit and never restarts, so it reads onCancel through
    // this holder to get the latest callback.
    val currentCancel = rememberUpdatedState(onCancel)
    BackHandler(onBack = onCancel)
    val cancelArmed = session.state.value == VoiceState.CancelArmed
    val finishing = session.state.value == VoiceState.Finishing
    // Animates from 0 to 1 once each time the overlay enters the composition, because the effect's
    // key never changes.
    val revealProgress = remember { Animatable(0f) }
    LaunchedEffect(Unit) {
        revealProgress.animateTo(1f)
    }
    // 结束阶段不再跟随拖动和音频输入。
    val dragOffsetState = rememberUpdatedState(if (finishing) 0f else dragOffset)
    val audioState = rememberUpdatedState(if (finishing) AudioFeatures(0f, 0f) else audio)
    // Starts zeroed. animateBloomFrames writes each new frame here and reads the drag and audio
    // holders rather than their values, so it sees updates without relaunching.
    val bloomFrame = remember { mutableStateOf(HoldToTalkBloomFrame(0f, 0f, 0f, 0f, 0f)) }
    LaunchedEffect(Unit) {
        animateBloomFrames(bloomFrame, dragOffsetState, audioState)
    }
    // Eases to 1 over 220 ms while cancel is armed and back to 0 otherwise, so the bloom tint
    // blends instead of switching.
    val tint = animateFloatAsState(
        targetValue = if (cancelArmed) 1f else 0f,
        animationSpec = tween(durationMillis = 220),
        label = "holdVoiceTint",
    )
    val path = remember { Path() }
    val accentColor = AppTheme.colors.accent
    // The checks run in order: cancelArmed outranks finishing, and both outrank isCancelHint. The
    // default prompt shows only when none of them hold.
    val contentProvider = localizedString(
        if (cancelArmed) {
            2131888210
        } else if (finishing) {
            2131888215
        } else if (isCancelHint) {
            2131888211
        } else {
            2131888212
        },
    )
    Box(
        modifier = modifier
            .zIndex(50f)
            .windowInsetsPadding(WindowInsets.ime)
            .testTag("composer.holdToTalkOverlay")
            .pointerInput(Unit) {
                // 覆盖层上的指针事件交给录音会话处理。
                trackHoldGesture(session, currentCancel)
            },
    ) {
        Canvas(
            modifier = Modifier
                .fillMaxSize()
                .onSizeChanged { size -> containerSizeState.value = size },
        ) {
            drawHoldToTalkBloom(
                frame = bloomFrame.value,
                reveal = revealProgress.value,
                color = accentColor,
                path = path,
                tint = tint.value,
                geometry = bloomGeometry.value,
            )
        }
        // The polite live region lets accessibility services announce prompt changes without
        // interrupting. The prompt is semibold only while cancel is armed.
        Text(
            text = contentProvider,
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .windowInsetsPadding(WindowInsets.navigationBars)
                .padding(horizontal = 28.dp, vertical = 64.dp)
                .semantics { liveRegion = LiveRegionMode.Polite },
            color = Color.White,
            fontSize = 15.sp,
            fontWeight = if (cancelArmed) FontWeight.SemiBold else FontWeight.Medium,
            textAlign = TextAlign.Center,
            style = TextStyle(
                shadow = Shadow(
                    color = Color.Black.copy(alpha = 0.42f),
                    offset = Offset(0f, 1f),
                    blurRadius = 6f,
                ),
            ),
        )
    }
}
