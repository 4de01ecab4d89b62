@file:JvmName("QbotConnectorViews")

package app.cytalio

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.appColors
import app.ui.drawGlyph
import com.alnevio.mobile.features.qbot.QbotItem

/** A connector item's status line under its row: the status the item reports; nothing without one. */
@Composable
fun ConnectorStatus(item: QbotItem) {
    val status = item.summary.status ?: return
    val colors = appColors()
    Row(
        modifier = Modifier.padding(top = 2.dp).testTag("qbot.item.${item.id}.connector_status"),
        horizontalArrangement = Arrangement.spacedBy(4.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        drawGlyph(IconGlyph.Settings3Line, 14.sp, colors.iconSecondary)
        Text(text = status, color = colors.textSecondary, fontSize = 12.sp, lineHeight = 16.sp)
    }
}
