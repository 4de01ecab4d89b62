package app.feedback2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

/**
 * One option of the feedback source sheet (FeedbackSourceSheet): [label] across the sheet, tagged [tag]; a tap runs
 * [onClick], the option's action.
 */
@Composable
internal fun FeedbackSourceOption(tag: String, label: String, onClick: () -> Any?) {
    Text(
        label,
        color = getThemeLocals().textPrimary,
        fontSize = 16.sp,
        modifier = Modifier.fillMaxWidth().testTag(tag).clickable { onClick() }.padding(horizontal = 20.dp, vertical = 14.dp),
    )
}
