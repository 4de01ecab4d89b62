/*
 * Draws the realtime voice surface as a stack of layers inside the caller's
 * BoxWithConstraintsScope. Children are emitted in order and later ones draw over earlier ones, so
 * the full-size background is at the bottom and the extra content is last. Which layers appear
 * depends on displayMode, state.isAudioEnabled, hint, degradedState and the lifecycle, which is
 * read once at the start. Each top-aligned text is pushed down by metrics.contentTopInset plus its
 * own spacing constant, so they all measure from one edge. User input leaves only through onRetry,
 * onClick and onAction. The class holds no state of its own.
 */
package app.voice4

import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import app.diagnostics.LocalizedStrings
import app.ui.AppTheme as ThemeLocals
import app.voice4.LifecycleState as VoiceLifecycleState

/** 实时语音界面的内容层：背景、覆盖层、波形、提示文案、错误横幅、降级提示与附加内容。 */
class VoiceStatusContent(
    val onRetry: () -> Unit,
    val displayMode: VoiceOrbPlacement,
    val state: RealtimeVoiceConversationState,
    val overlay: (@Composable BoxScope.(overlayTopInset: Dp, voiceControlHeight: Dp) -> Unit)? = null,
    val bottomPadding: Dp,
    val style: VoicePanelStyle,
    val onAction: (RealTimeVoiceAction) -> Unit,
    val compact: Boolean,
    val hint: PromptHintKind,
    val onClick: () -> Unit,
    val degradedState: VoiceFailureKind?,
    val extraContent: (@Composable BoxScope.() -> Unit)? = null
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope, metrics: RealtimeVoiceSurfaceMetrics) {
        // with(scope) makes align and the other BoxScope modifiers below refer to the caller's
        // box.
        with(scope) {
            val lifecycle = state.lifecycle
            // Placed first so it sits under every other layer. A double tap that no layer above
            // consumes calls onRetry.
            Box(
                modifier = Modifier.fillMaxSize()
                    .background(ThemeLocals.current.background)
                    .pointerInput(Unit) { detectTapGestures(onDoubleTap = { onRetry() }) }
            )
            // The overlay shows when docked or when audio is off. For example, CENTERED with audio
            // on shows only the waveform. DOCKED with audio on shows the overlay and the waveform.
            // Audio off shows the overlay alone.
            val emptyCanvas = displayMode == VoiceOrbPlacement.DOCKED || !state.isAudioEnabled
            if (emptyCanvas) {
                overlay?.invoke(
                    this,
                    metrics.contentTopInset.dp,
                    bottomPadding
                )
            }
            // Emitted after the overlay, so in docked mode with audio on the waveform draws over
            // it where they overlap.
            if (state.isAudioEnabled) {
                WaveformPanel(state, style, displayMode, onAction, metrics, compact)
            }

            // The continuation hint needs all three conditions: docked mode, the continuation hint
            // kind, and the resting Idle lifecycle. Any other lifecycle hides it.
            if (displayMode == VoiceOrbPlacement.DOCKED && hint == PromptHintKind.ContinuationHint && lifecycle == VoiceLifecycleState.Idle) {
                Text(
                    text = LocalizedStrings.get(R.string.chat_task_continuation_hint),
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(horizontal = 24.dp)
                        .offset(y = metrics.contentTopInset.dp + ContinuationHintTopSpacing)
                        .testTag("realtimeVoice.taskContinuationHint"),
                    color = ThemeLocals.current.text,
                    fontSize = 14.sp
                )
            }

            // Unlike the continuation hint, this text ignores the lifecycle. Because hint holds a
            // single value, at most one of the two docked texts appears.
            if (displayMode == VoiceOrbPlacement.DOCKED && hint == PromptHintKind.DefaultEmpty) {
                Text(
                    text = LocalizedStrings.getOr("realtime_voice.transcript.empty"),
                    modifier = Modifier.align(Alignment.TopCenter).fillMaxWidth().padding(horizontal = 24.dp)
                        .offset(y = metrics.contentTopInset.dp + EmptyTranscriptTopSpacing)
                        .testTag("realtimeVoice.transcript.emptyText"),
                    color = ThemeLocals.current.text,
                    fontSize = 15.sp,
                    textAlign = TextAlign.Center
                )
            }

            // The message key prefers the presentation's key over the failure's own. retryable is
            // false only when the failure's own localizationKey is exactly the server error key,
            // even when a presentation key is shown. The banner's retry click goes to onClick, not
            // onRetry.
            val failed = lifecycle as? FailedState
            if (failed != null) {
                when (displayMode) {
                    VoiceOrbPlacement.CENTERED, VoiceOrbPlacement.DOCKED,
                    -> RealTimeVoiceBanner(
                        failed.presentation?.localizationKey ?: failed.localizationKey,
                        Modifier.align(Alignment.TopCenter).padding(horizontal = 24.dp)
                            .offset(y = metrics.contentTopInset.dp + ErrorBannerTopSpacing),
                        onClickRetry = onClick,
                        retryable = failed.localizationKey != "realtime_voice.error.server"
                    )
                }
            }

            // 有降级状态时，除重连、连接中与失败外都显示调度降级提示。
            val degradedText = when {
                degradedState == null -> null
                // A failed lifecycle hides the notice, so it never stacks on the error banner. For
                // example, degradedState set with an Idle lifecycle shows the notice, while the
                // same state with Connecting shows nothing.
                lifecycle is ReconnectingState ||
                    lifecycle == VoiceLifecycleState.Connecting ||
                    lifecycle is FailedState -> null
                else -> "realtime_voice.scheduler.degraded"
            }
            degradedText?.let {
                RealtimeVoiceNotices.renderDegradedNotice(
                    it,
                    Modifier.align(Alignment.TopCenter).padding(horizontal = 24.dp)
                        .offset(y = metrics.contentTopInset.dp + DegradedNoticeTopSpacing)
                )
            }

            if (extraContent != null) {
                Box(modifier = Modifier.align(Alignment.BottomCenter)) {
                    // The inner Box with an empty Modifier gives extraContent its own BoxScope.
                    // Alignment inside extraContent is therefore relative to this wrapper, which
                    // is pinned to the bottom centre.
                    Box(modifier = Modifier) {
                        extraContent.invoke(this)
                    }
                }
            }
        }
    }
}
