package app.automation

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals

// The automation's run row that app.voice6.CardContentLambda (kind 1) draws per run.

/** A run as the runs list shows it. */
typealias RunRow = AutomationRun

/** One run of the automation: its status and start time; a run with a session opens it through [onClick]. */
@Composable
fun AutomationRunRow(run: Any?, onClick: (RunRow) -> Unit) {
    val row = run as? AutomationRun ?: return
    val colors = getThemeLocals()
    val open = row.sessionId != null
    Column(Modifier.fillMaxWidth().clickable(enabled = open) { onClick(row) }.padding(horizontal = 16.dp, vertical = 10.dp)) {
        Text(row.runStatus, color = colors.textPrimary, fontSize = 15.sp)
        if (row.startedAt.isNotBlank()) Text(row.startedAt, color = colors.textSecondary, fontSize = 13.sp)
    }
}
