package app.binding

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ClipboardManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.voice.ScopeLabel
import app.voice.Toaster

/** The binding sheet of a voice conversation: its title, scope, and its id, which a tap copies. */
@Composable
fun VoiceBindingSheetContent(
    title: String,
    scope: ScopeLabel?,
    clipboard: ClipboardManager,
    voiceConversationID: String,
    toaster: Toaster,
    copiedMessage: String,
) {
    Column(
        Modifier.fillMaxWidth().padding(horizontal = 20.dp, vertical = 12.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        Text(text = title, color = AppTheme.colors.textPrimary, fontSize = 16.sp)
        if (scope != null) {
            Row(horizontalArrangement = Arrangement.spacedBy(6.dp), verticalAlignment = Alignment.CenterVertically) {
                drawGlyph(scope.icon, 14.sp, AppTheme.colors.textSecondary)
                Text(text = scope.label, color = AppTheme.colors.textSecondary, fontSize = 13.sp)
            }
        }
        Row(
            Modifier.fillMaxWidth()
                .clickable {
                    clipboard.setText(AnnotatedString(voiceConversationID))
                    toaster.show(copiedMessage)
                }
                .testTag("voiceHistory.binding.copyId"),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Text(
                text = voiceConversationID,
                color = AppTheme.colors.textTertiary,
                fontSize = 12.sp,
                modifier = Modifier.weight(1f),
            )
            drawGlyph(IconGlyph.FileCopyLine, 16.sp, AppTheme.colors.textSecondary)
        }
    }
}
