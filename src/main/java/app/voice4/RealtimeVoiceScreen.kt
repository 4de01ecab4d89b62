package app.voice4

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * The realtime voice screen's error banner, drawn with the composer its Java restart lambda
 * (app.chat.ActionContentLambda) is handed: the warning glyph and [message] across [modifier], then, while
 * [retryEnabled], a retry action that runs [onRetry].
 */
fun ErrorBanner(changed: Int, composer: Composer, modifier: Modifier, message: String, onRetry: () -> Unit, retryEnabled: Boolean) {
    app.navigation.restart(composer, changed) {
        val colors = getThemeLocals()
        Row(
            modifier = modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(colors.fill)
                .padding(horizontal = 12.dp, vertical = 10.dp)
                .testTag("voice.errorBanner"),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            drawGlyph(IconGlyph.ErrorWarningLine, 16.sp, colors.errorColor)
            Text(message, color = colors.textPrimary, fontSize = 14.sp, modifier = Modifier.weight(1f))
            if (retryEnabled) {
                Text(
                    stringResource(R.string.retry),
                    color = colors.accent,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Medium,
                    modifier = Modifier.clickable(onClick = onRetry).padding(4.dp),
                )
            }
        }
    }
}

/**
 * The voice header's status (DispatchingComposeLambda kind 5 restarts it, in the Java call form):
 * the scope's glyph, in the accent while [active], and its title (a guess from its arguments).
 */
fun HeaderStatus(scope: VoiceHeaderScope, active: Boolean, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c10, changed, app.cytalio.DispatchingComposeLambda(scope, active, changed, 5)) {
        Row(verticalAlignment = Alignment.CenterVertically, horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            drawGlyph(scope.glyph, 16.sp, if (active) getThemeLocals().accent else getThemeLocals().textSecondary)
            Text(scope.title, color = getThemeLocals().textPrimary, fontWeight = FontWeight.Medium)
        }
    }
