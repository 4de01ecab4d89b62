package messages

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.dp
import app.cytalio.MessageActions
import app.cytalio.MessageEntry
import app.cytalio.MessageFooterActions

/** A message's header and footer in a list (SheetContentLambda kind 1; guesses from that one caller). */
object MessageViews {
    /** The [icon] and title; Details ([onToggle]) when [showDetails], Edit when [editable]. */
    @Composable
    fun messageHeader(
        item: MessageEntry,
        showDetails: Boolean,
        actions: MessageActions,
        editable: Boolean,
        icon: Painter,
        onToggle: () -> Unit,
    ) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp), verticalAlignment = Alignment.CenterVertically) {
            Icon(icon, null, Modifier.size(20.dp))
            Text(item.title, Modifier.weight(1f).padding(horizontal = 8.dp))
            if (showDetails) TextButton(onClick = onToggle) { Text("Details") }
            if (editable) TextButton(onClick = { actions.onEdit(item) }) { Text("Edit") }
        }
    }

    /** The footer's actions on [item]. */
    @Composable
    fun messageFooter(item: MessageEntry, actions: MessageFooterActions) {
        Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            for ((label, action) in actions.actions) TextButton(onClick = { action(item) }) { Text(label) }
        }
    }
}
