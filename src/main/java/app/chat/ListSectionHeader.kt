package app.chat

// What ListItemContent (a lazy list's section header, the home list's dated sections
// and the voice history's) calls: the section's status label (its side inset is app.ui.Padding.value).

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.AppTheme

/**
 * A section's header label: its title, or for a section with none (the voice history's) its date bucket's name as the
 * dated lists title it ([dateSections]).
 */
@Composable
fun TaskListUi.showStatusLabel(section: ListSection, modifier: Modifier = Modifier) {
    val title = section.title.ifEmpty { dateSections.firstOrNull { it.first == section.kind }?.second ?: section.kind.name }
    Text(title, modifier, color = AppTheme.colors.textSecondary, style = MaterialTheme.typography.labelMedium)
}
