@file:JvmName("NewTaskScreens")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

// The title row app.ui.DispatchLambda3 (kind 3) restarts, written (no file holds it): back,
// the title over its subtitle, and the action when one is given, labelled with [mode]. Guess from its five arguments.
@Composable
fun TitleWithSubtitle(title: String, mode: String, onNavigateBack: () -> Unit, subtitle: String?, onAction: (() -> Unit)? = null) {
    Row(Modifier.fillMaxWidth().padding(horizontal = 8.dp, vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
        TextButton(onClick = onNavigateBack) { Text("Back") }
        Column(Modifier.weight(1f)) {
            Text(title, style = MaterialTheme.typography.titleMedium, maxLines = 1)
            if (!subtitle.isNullOrBlank()) Text(subtitle, style = MaterialTheme.typography.bodySmall, maxLines = 1)
        }
        if (onAction != null) TextButton(onClick = onAction) { Text(mode) }
    }
}
