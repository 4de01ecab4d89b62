package app.menu

import androidx.compose.foundation.layout.Box
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/**
 * A "more" button that opens a menu of Edit and Delete; each item runs its action once the menu closes, and shows
 * disabled when its flag is off. The tags name the button and the two items for tests.
 */
@Composable
fun MoreActionsMenu(
    moreTag: String,
    editTag: String,
    editEnabled: Boolean,
    deleteTag: String,
    onDelete: () -> Unit,
    deleteEnabled: Boolean,
    onEdit: () -> Unit,
    modifier: Modifier = Modifier,
) {
    var expanded by remember { mutableStateOf(false) }
    Box(modifier) {
        IconButton(onClick = { expanded = true }, modifier = Modifier.testTag(moreTag)) {
            Icon(Icons.Filled.MoreVert, contentDescription = stringResource(R.string.qbot_more), tint = getThemeLocals().textPrimary)
        }
        DropdownMenu(expanded = expanded, onDismissRequest = { expanded = false }) {
            DropdownMenuItem(
                text = { Text(stringResource(R.string.qbot_edit)) },
                onClick = { expanded = false; onEdit() },
                modifier = Modifier.testTag(editTag),
                enabled = editEnabled,
            )
            DropdownMenuItem(
                text = { Text(stringResource(R.string.qbot_delete), color = getThemeLocals().error) },
                onClick = { expanded = false; onDelete() },
                modifier = Modifier.testTag(deleteTag),
                enabled = deleteEnabled,
            )
        }
    }
}
