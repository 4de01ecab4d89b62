/*
 * Renders two small notices for the realtime voice screen: a plain caption for a stale pending
 * interaction, and a warning-coloured pill with an icon for a degraded scheduler. Both pass their
 * string through getLocalizedOrKey and add a fixed test tag so UI tests can find them. The
 * caller's modifier comes first in each chain, and each function adds its own padding and styling
 * after it.
 */
package app.voice4

import app.ui.getThemeLocals
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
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
import app.diagnostics.getLocalizedOrKey
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemeLocals

object RealtimeVoiceNotices {
    /**
     * Caps only the degraded notice: the row can be narrower than 378dp but never wider.
     */
    val MaxNoticeWidth = 378.dp

    @Composable
    internal fun renderStaleNotice(
        s: String,
        modifier: Modifier,
    ) {
        // The caller's modifier is applied before the 4dp horizontal padding, so any padding or
        // size it sets sits outside that padding.
        Text(
            text =
                getLocalizedOrKey(
                    s,
                ),
            modifier =
                modifier
                    .padding(horizontal = 4.dp)
                    .testTag("realtimeVoice.pendingInteraction.staleNotice"),
            color =
                app.ui
                    .getThemeLocals()
                    .textSecondary,
            fontSize = 12.sp,
        )
    }

    @Composable
    internal fun renderDegradedNotice(
        s: String,
        modifier: Modifier,
    ) {
        // Order matters here: clip comes before background so the warning fill takes the 12dp
        // rounded shape, and padding comes after background so the fill reaches under the padding
        // instead of stopping inside it.
        Row(
            modifier =
                modifier
                    .widthIn(max = MaxNoticeWidth)
                    .clip(RoundedCornerShape(12.dp))
                    .background(getThemeLocals().warning)
                    .padding(horizontal = 12.dp, vertical = 8.dp),
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(6.dp),
        ) {
            drawGlyph(
                glyph = IconGlyph.ErrorWarningLine,
                size = 14.sp,
                color =
                    app.ui
                        .getThemeLocals()
                        .textSecondary,
            )
            // Starts from a fresh Modifier instead of the caller's, so the caller's modifier
            // affects only the outer row and is not applied twice.
            Text(
                text =
                    getLocalizedOrKey(
                        s,
                    ),
                modifier =
                    Modifier
                        .testTag("realtimeVoice.schedulerDegradedNotice"),
                color =
                    app.ui
                        .getThemeLocals()
                        .textSecondary,
                fontSize = 13.sp,
            )
        }
    }
}
