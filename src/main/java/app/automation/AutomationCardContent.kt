/*
 * Lays out the body of an automation card: a title row with a status view, a prompt that expands
 * and collapses, the project name, and a run button. The prompt's open state lives in a mutable
 * state passed in by the caller, so the state outlives this class. Tapping the run button invokes
 * the kind-1 action, which opens the task with code 6.
 */
package app.automation

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.material.TextButton
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.projects.defaultProjectName
import app.ui.getThemeLocals

internal class AutomationCardContent(
    private val task: AutomationTask,
    private val enabledState: MutableState<Boolean>,
    private val uiState: AutomationUiState,
    private val viewModel: AutomationViewModel2,
) {
    @androidx.compose.runtime.Composable
    fun ColumnScope.Content() {
        Row(
            verticalAlignment = Alignment.CenterVertically
        ) {
            Text(
                text = task.title,
                modifier = Modifier.weight(1f),
                color = getThemeLocals().textPrimary,
                fontSize = 16.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 24.sp,
                style = CardTextStyle,
            )
            AutomationCardStatus(task, uiState, viewModel)
        }
        Spacer(modifier = Modifier.height(6.dp))
        ExpandablePrompt(
            task.promptText,
            enabledState.value,
            remember(enabledState) { { enabledState.value = !enabledState.value } },
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Prefer the locally known project name, fall back to the task's own label.
        val projectName = LocalProjectNames.current[task.projectPath] ?: defaultProjectName(task)
        Text(
            text = projectName,
            color = getThemeLocals().textSecondary,
            fontSize = 14.sp,
            lineHeight = 20.sp,
            style = CardTextStyle,
        )
        // Hiding the button while the task runs or a submit is pending keeps a second run from
        // being started from this card.
        if (!task.isRunning && !uiState.isSubmitting) {
            // Keyed on both the view model and the task, so the action is rebuilt only when either
            // one changes.
            val onRun = remember(viewModel, task) { AutomationAction(viewModel, task, 1) }
            TextButton(onClick = onRun) {
                AutomationRunLabel()
            }
        }
    }

    @androidx.compose.runtime.Composable
    fun Item() {
        // Content is a ColumnScope extension, so it can only be called here because the card's
        // content lambda provides that scope.
        AutomationCard(contentPadding = PaddingValues(16.5.dp)) {
            Content()
        }
    }
}
