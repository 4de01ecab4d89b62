package app.automation

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The pieces the AutomationCardContent draws a card with, written
// from its calls (no file holds them): the card's frame, status, expandable prompt and run label.

/** The card texts' base style (sizes and colors are given per text). */
val CardTextStyle: TextStyle = TextStyle.Default

/** Names of the projects known on this device by folder; a card falls back to its task's own label. */
val LocalProjectNames = staticCompositionLocalOf<Map<String, String>> { emptyMap() }

/** A card: rounded, on the surface color, its content in a column inside [contentPadding]. */
@Composable
fun AutomationCard(
    contentPadding: PaddingValues,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(
        modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(getThemeLocals().card).padding(contentPadding),
        content = content,
    )
}

/** The task's status at the card's title row end (lower case, as the list showed it); nothing when it has none. */
@Composable
internal fun AutomationCardStatus(task: AutomationTask, uiState: AutomationUiState, viewModel: AutomationViewModel2) {
    val status = if (uiState.runBusy.contains(task.stableKey) || task.isRunning) "running" else task.status.lowercase()
    if (status.isNotBlank()) Text(status, color = getThemeLocals().textSecondary, fontSize = 13.sp)
}

/** The prompt, two lines unless [expanded]; a tap calls [onToggle]. */
@Composable
fun ExpandablePrompt(text: String, expanded: Boolean, onToggle: () -> Unit) {
    if (text.isBlank()) return
    Text(
        text = text,
        modifier = Modifier.clickable(onClick = onToggle),
        color = getThemeLocals().textSecondary,
        fontSize = 14.sp,
        lineHeight = 20.sp,
        maxLines = if (expanded) Int.MAX_VALUE else 2,
        overflow = TextOverflow.Ellipsis,
    )
}

/** The card's run button label. */
@Composable
fun AutomationRunLabel() {
    Text(stringResource(R.string.automation_run_now), color = getThemeLocals().textPrimary, fontSize = 14.sp)
}
