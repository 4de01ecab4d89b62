package app.chat

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model.TodoItem
import app.ui.getThemeLocals

/*
 * Written for ConversationTimelineKt's VM rows (UnsupportedVmItem's notice, TodoList's rows),
 * which call these and no file held them.
 */

/** A one-line notice in the VM timeline, in the theme's secondary text colour. */
@Composable
fun NoticeText(text: String, modifier: Modifier = Modifier) {
    Text(
        text = text,
        modifier = modifier,
        color = getThemeLocals().textSecondary,
        style = MaterialTheme.typography.bodyMedium,
    )
}

/** One todo of a VM item's list: its 1-based number and its text. */
@Composable
fun TodoRow(item: TodoItem) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Text(
            text = "${item.index}.",
            color = getThemeLocals().textSecondary,
            style = MaterialTheme.typography.bodyMedium,
        )
        Text(
            text = item.content,
            color = getThemeLocals().textPrimary,
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}
