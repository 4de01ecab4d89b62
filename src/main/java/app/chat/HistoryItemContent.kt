@file:JvmName("ConversationComponents")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.VmHistoryItem
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * One history item of the conversation: what its payload presents (its title over its text), or, when the payload
 * does not parse into a presentation (an unsupported item), the load-failed line in the error colour.
 */
@Composable
fun showContentOrError(item: VmHistoryItem) {
    val presentation = remember(item) { TimelineParser.parseTimelineItem(item) }
    val title = presentation?.title
    val text = presentation?.text ?: presentation?.description
    if (presentation == null || (title.isNullOrBlank() && text.isNullOrBlank())) {
        Text(
            stringResource(R.string.automation_load_failed),
            color = getThemeLocals().textTertiary,
            fontSize = 13.sp,
            modifier = Modifier.padding(vertical = 4.dp).testTag("history.item.error"),
        )
        return
    }
    Column(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalArrangement = Arrangement.spacedBy(2.dp)) {
        if (!title.isNullOrBlank()) {
            Text(title, color = getThemeLocals().textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        }
        if (!text.isNullOrBlank()) {
            Text(text, color = getThemeLocals().textSecondary, fontSize = 14.sp)
        }
    }
}
