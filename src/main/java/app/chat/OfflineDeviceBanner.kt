@file:JvmName("ArtifactComposablesKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.getLocalizedString
import app.ui.AppTheme
import app.ui.IconGlyph
import app.ui.drawGlyph

/**
 * The one-row banner of an offline device: the offline notice's text and its reconnect action; a hidden
 * [presentation] shows nothing (as the detail's offline notice).
 */
@Composable
fun OfflineDeviceBanner(presentation: ViewMode, onReconnectClick: () -> Unit, modifier: Modifier) {
    if (presentation == ViewMode.Hidden) return
    Row(
        modifier.fillMaxWidth().testTag("offlineDeviceBanner").padding(horizontal = 16.dp, vertical = 4.dp),
        horizontalArrangement = Arrangement.spacedBy(6.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(glyph = IconGlyph.ErrorWarningLine, size = 16.sp, color = AppTheme.colors.warning)
        Text(
            getLocalizedString(R.string.task_detail_offline_notice_text),
            color = AppTheme.colors.warning,
            fontSize = 14.sp,
            modifier = Modifier.weight(1f),
        )
        TextButton(onClick = onReconnectClick) { Text(getLocalizedString(R.string.task_detail_offline_reconnect)) }
    }
}
