package app.voice4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.ChatButtons
import app.diagnostics.getLocalizedOrKey
import app.ui.getThemeLocals

// The call screen's pieces that VoiceStatusContent draws (written from its calls; no file holds them).

/** The waveform panel's look; the call screen draws one. */
enum class VoicePanelStyle { Standard }

/** What the waveform panel asks of the call: a tap on it toggles the microphone's mute. */
sealed interface RealTimeVoiceAction {
    data object ToggleMute : RealTimeVoiceAction
}

// Distances below the content's top inset of the call screen's notices (no file shows their values).
val ContinuationHintTopSpacing = 24.dp
val EmptyTranscriptTopSpacing = 48.dp
val ErrorBannerTopSpacing = 12.dp
val DegradedNoticeTopSpacing = 12.dp

/** The audio level's waveform at the orb's place: centered, or docked at the top. */
@Composable
fun BoxScope.WaveformPanel(
    state: RealtimeVoiceConversationState,
    style: VoicePanelStyle,
    displayMode: VoiceOrbPlacement,
    onAction: (RealTimeVoiceAction) -> Unit,
    metrics: RealtimeVoiceSurfaceMetrics,
    compact: Boolean,
) {
    val centerY = if (displayMode == VoiceOrbPlacement.DOCKED) metrics.dockedOrbCenterY else metrics.centeredOrbCenterY
    val height = if (compact) 24f else 40f
    ChatButtons.WaveformBars(
        if (state.isMuted) 0f else state.audioLevel.toFloat(),
        Modifier.align(Alignment.TopCenter)
            .offset(y = (centerY - height / 2).dp)
            .widthIn(max = metrics.orbSize.dp * 2)
            .fillMaxWidth()
            .height(height.dp)
            .clickable { onAction(RealTimeVoiceAction.ToggleMute) }
            .testTag("realtimeVoice.waveform"),
    )
}

/** A failed call's banner: its message, and a retry unless the failure cannot be retried. */
@Composable
fun RealTimeVoiceBanner(key: String, modifier: Modifier, onClickRetry: () -> Unit, retryable: Boolean) {
    Row(
        modifier.clip(RoundedCornerShape(12.dp))
            .background(getThemeLocals().error)
            .padding(horizontal = 12.dp, vertical = 8.dp)
            .testTag("realtimeVoice.errorBanner"),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(getLocalizedOrKey(key), color = getThemeLocals().onPrimary, fontSize = 13.sp)
        if (retryable) {
            Text(
                getLocalizedOrKey("realtime_voice.retry"),
                modifier = Modifier.clickable(onClick = onClickRetry).testTag("realtimeVoice.errorBanner.retry"),
                color = getThemeLocals().onPrimary,
                fontSize = 13.sp,
            )
        }
    }
}
