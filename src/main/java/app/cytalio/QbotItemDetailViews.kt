@file:JvmName("QbotItemDetailViews")

package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.appColors
import com.alnevio.mobile.features.qbot.QbotItem

/** An item's details: its title, subtitle and description, with its attachments; clicking opens it. */
@Composable
fun ItemDetails(item: QbotItem, onOpen: (QbotItem) -> Unit) {
    val colors = appColors()
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable { onOpen(item) }
            .padding(horizontal = 16.dp, vertical = 10.dp)
            .testTag("qbot.item.${item.id}.details"),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        val summary = item.summary
        Text(text = summary.title ?: summary.name ?: item.kind, color = colors.textPrimary, fontSize = 16.sp, lineHeight = 22.sp, fontWeight = FontWeight.Medium)
        summary.subtitle?.let { Text(text = it, color = colors.textSecondary, fontSize = 13.sp, lineHeight = 18.sp) }
        summary.description?.let { Text(text = it, color = colors.textPrimary, fontSize = 14.sp, lineHeight = 20.sp) }
        for (attachment in summary.attachments) QbotMessageUi.AttachmentItem(attachment)
    }
}
