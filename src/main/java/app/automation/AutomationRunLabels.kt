package app.automation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// The run history's row as app.chat's automationRunItemContent calls it (written from
// its call; no file holds them).

/** A run's status ([AutomationRun.runStatus], lower case) as the history shows it; an unknown status says so. */
@Composable
fun runStatusLabel(status: String): String = stringResource(
    when (status) {
        "running" -> R.string.automation_task_run_running
        "succeeded", "success", "completed" -> R.string.automation_run_succeeded
        "failed" -> R.string.automation_run_failed
        "canceled", "cancelled" -> R.string.automation_run_canceled
        "interrupted" -> R.string.automation_run_interrupted
        "missed" -> R.string.automation_run_missed
        else -> R.string.automation_run_unknown
    },
)

/**
 * One run of the history: its start time ([formattedStartedAt], none when it could not be read) over its status;
 * a running run is marked, a failed one drawn in the error colour.
 */
@Composable
fun renderRunRow(formattedStartedAt: String?, statusText: String, isActive: Boolean, hasFailed: Boolean, modifier: Modifier) {
    val colors = getThemeLocals()
    Column(modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 10.dp)) {
        if (formattedStartedAt != null) Text(formattedStartedAt, color = colors.textPrimary, fontSize = 15.sp)
        Text(
            if (isActive) "\u25CF $statusText" else statusText,
            color = if (hasFailed) colors.error else colors.textSecondary,
            fontSize = 13.sp,
        )
    }
}
