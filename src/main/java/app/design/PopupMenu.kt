package app.design

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenu
import androidx.compose.runtime.Composable
import app.ui.getThemeLocals

/** A popup menu anchored to its parent while [expanded]; a tap outside or back calls [onDismiss]. */
@Composable
fun PopupMenu(expanded: Boolean, onDismiss: () -> Unit, content: @Composable ColumnScope.() -> Unit) {
    DropdownMenu(
        expanded = expanded,
        onDismissRequest = onDismiss,
        containerColor = getThemeLocals().surface,
        content = content,
    )
}
