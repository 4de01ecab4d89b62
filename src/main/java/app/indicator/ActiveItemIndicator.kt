package app.indicator

import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp

/** The mark of the selected item that is still running (QbotItemListContent), written: a small spinner. */
@Composable
fun ActiveItemIndicator() {
    CircularProgressIndicator(Modifier.size(16.dp).testTag("qbot.item.active"), strokeWidth = 2.dp)
}
