package actions

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.IntOffset
import app.cytalio.StateHolder3
import com.alnevio.mobile.R

/**
 * The action sheet of a selected qbot item (app.cytalio.ActionSheetFunction restarts it): while
 * the item's selection handles ([holder]) hold a selected item, a copy button under the selection's bounds (the
 * holder's rectangle) runs it. The button and its place are guesses from the holder's fields.
 */
@Composable
fun ActionSheet(holder: StateHolder3) {
    val copy = holder.selectedItem ?: return
    val bounds = holder.loading.value as? Rect ?: Rect.Zero
    Box(Modifier.offset { IntOffset(bounds.left.toInt(), bounds.bottom.toInt()) }.testTag("qbot.selection.actions")) {
        TextButton(onClick = { copy.invoke() }) { Text(stringResource(R.string.qbot_message_copy)) }
    }
}
