package app.automation

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme

// The automation list's small rows that app.automation.AutomationAggregations draws (written
// from its calls; no file holds them).

object RuntimeHelpers {
    /** A loading row: a small spinner [left] dp in from the start, tagged [tag]. */
    @Composable
    fun TaggedSpacer(left: Int, tag: String) {
        Row(Modifier.fillMaxWidth().padding(start = left.dp, top = 12.dp, bottom = 12.dp).testTag(tag)) {
            CircularProgressIndicator(Modifier.size(18.dp), strokeWidth = 2.dp)
        }
    }
}

/** An example under a field, in the hint colour; nothing without one. */
@Composable
fun ExampleNote(text: String?) {
    if (text == null) return
    Text(text, color = AppTheme.colors.textTertiary, fontSize = 12.sp)
}

/** A label at the start and its value at the end of one row. */
@Composable
fun LabelValueRow(label: String, value: String) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(label, color = AppTheme.colors.textPrimary, fontSize = 14.sp)
        Text(value, color = AppTheme.colors.textSecondary, fontSize = 14.sp)
    }
}

/** A message in the secondary text colour, tagged [tag]. */
@Composable
fun MessageBlock(text: String, tag: String) {
    Text(text, modifier = Modifier.padding(vertical = 8.dp).testTag(tag), color = AppTheme.colors.textSecondary, fontSize = 14.sp)
}
