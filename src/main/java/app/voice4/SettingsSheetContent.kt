package app.voice4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.realtime.VoiceConfig
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The voice settings sheet's body: the voice picker, then a card with the background-conversation
 * and voiceprint rows, and a note that these settings stay on the device. Each row's toggle asks
 * for the opposite of its current state; the voiceprint row leaves that to its receiver.
 */
@Composable
fun SettingsSheetContent(
    voiceChoices: List<VoiceConfig>,
    state: RealtimeVoiceSettingsDrawerState,
    onVoicePicked: (String) -> Unit,
    onToggleBothEarbuds: (Boolean) -> Unit,
    onToggleVoiceprint: () -> Unit,
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(horizontal = 20.dp)
            .padding(top = 20.dp, bottom = 16.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        VoicePicker(
            choices = voiceChoices,
            selected = state.selectedVoice,
            enabled = state.canSelectVoice,
            onSelect = { voice -> onVoicePicked(voice.voiceId) },
        )
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(16.dp))
                .background(getThemeLocals().card),
        ) {
            DrawerToggleRow(
                rowTag = "realtimeVoice.settings.backgroundRow",
                toggleTag = "realtimeVoice.settings.backgroundToggle",
                title = stringResource(R.string.realtime_voice_settings_background_title),
                subtitle = stringResource(R.string.realtime_voice_settings_background_description),
                isOn = state.backgroundConversationEnabled,
                onToggle = { onToggleBothEarbuds(!state.backgroundConversationEnabled) },
            )
            Box(
                Modifier
                    .fillMaxWidth()
                    .padding(start = 16.dp)
                    .height(0.5.dp)
                    .background(getThemeLocals().divider),
            )
            DrawerToggleRow(
                rowTag = "realtimeVoice.settings.voiceprintRow",
                toggleTag = "realtimeVoice.settings.voiceprintToggle",
                title = stringResource(R.string.realtime_voice_settings_voiceprint_title),
                subtitle = stringResource(R.string.realtime_voice_settings_voiceprint_description),
                isOn = state.isVoiceprintEnabled,
                onToggle = onToggleVoiceprint,
            )
        }
        Text(
            text = stringResource(R.string.realtime_voice_settings_local_only),
            color = getThemeLocals().textSecondary,
            fontSize = 12.sp,
        )
    }
}

/** One page of the voice picker: the voice's name on a card; tapping it picks the voice. */
@Composable
fun VoiceCard(
    voice: VoiceConfig,
    enabled: Boolean,
    onClick: () -> Unit,
) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(horizontal = 4.dp)
            .clip(RoundedCornerShape(16.dp))
            .background(getThemeLocals().card)
            .clickable(enabled = enabled, onClick = onClick)
            .testTag("settings.voice.card.${voice.voiceId}"),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = voice.name.lowercase().replaceFirstChar { it.uppercase() },
            color = getThemeLocals().textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
        )
    }
}
