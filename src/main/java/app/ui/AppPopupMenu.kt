package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.unit.dp

/**
 * The app's popup menu: a rounded card of menu items ([content], a column of DropdownMenuItem),
 * anchored to the end of its parent while [expanded]; a tap outside calls [onDismissRequest].
 */
@Composable
fun AppPopupMenu(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    DismissibleDialog(visible = expanded, onDismissRequest = onDismissRequest, alignToEnd = true) {
        val shape = RoundedCornerShape(12.dp)
        Column(
            modifier
                .width(IntrinsicSize.Max)
                .shadow(8.dp, shape)
                .clip(shape)
                .background(MaterialTheme.colorScheme.surface)
                .padding(vertical = 4.dp),
            content = content,
        )
    }
}
