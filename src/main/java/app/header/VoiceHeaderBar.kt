package app.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.voice.ScopeLabel
import app.voice6.HeaderConfig
import app.voice6.VoiceHistoryMenuState
import app.voice6.renderTopBar

/**
 * The voice conversation's header: the top bar with the host's menu, title action and voice
 * settings from [headerConfig] (the title action only while editing is allowed, the settings only
 * when asked for), and an end-call button while a call is connected ([onEndVoice]).
 */
@Composable
fun VoiceHeaderBar(
    title: String,
    scope: ScopeLabel?,
    voiceConversationID: String,
    onBack: () -> Unit,
    headerConfig: HeaderConfig?,
    onMenuAction: ((String) -> Unit)?,
    showVoiceSettings: Boolean,
    isArchived: Boolean,
    canEdit: Boolean,
    hasBinding: Boolean,
    onRetry: () -> Unit,
    onEndVoice: (() -> Unit)?,
) {
    val menuState = headerConfig?.menuState ?: VoiceHistoryMenuState(false, false, false, false, null, null, null)
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        Box(Modifier.weight(1f)) {
            renderTopBar(
                title,
                if (hasBinding) scope else null,
                isArchived,
                onBack,
                onRetry,
                voiceConversationID,
                onMenuAction,
                menuState,
                if (canEdit) headerConfig?.onTitleClick else null,
                if (showVoiceSettings) headerConfig?.onVoiceSettings else null,
            )
        }
        if (onEndVoice != null) {
            Box(
                Modifier.padding(end = 16.dp)
                    .size(36.dp)
                    .clip(CircleShape)
                    .background(AppTheme.colors.error, CircleShape)
                    .clickable(onClick = onEndVoice)
                    .testTag("voiceHistory.endVoiceButton"),
                contentAlignment = Alignment.Center,
            ) {
                drawGlyph(IconGlyph.CloseLine, 20.sp, AppTheme.colors.onPrimary)
            }
        }
    }
}
