/*
 * Builds the per-index item lambdas that lazy lists use to draw session, run and automation
 * history rows. Each lambda reads its row from a list it captures, so the index passed at render
 * time must fall within that list. sessionListItemContent sends each entry to a session row or a
 * conversation row, depending on the entry's type. automationRunItemContent turns one automation
 * run into a history row. The row carries relative start time, a status label, an active flag, a
 * failure flag and, when a route exists, a click that leads to the run's session.
 */
package app.chat
import components.SessionEntry
import components.RunEntry
import components.ListEntry as ListItem2
import app.chat.ListSection as Section

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.platform.testTag
import app.automation.AutomationRun as AutomationRunNavigation
import app.automation.renderRunRow
import app.automation.runStatusLabel
import app.chat.stringValue
import app.format.formatRelativeTime
import app.automation.AutomationRun as RunSummary
import app.model.SessionSort
import app.navigation.toSessionRoute
import app.navigation.Router as SessionNavigator
import app.ui.getThemeLocals
import app.diagnostics.localizedString
import java.time.Instant
import java.time.ZoneId
import java.util.Locale

/**
 * Every row gets the same animatedItemModifier result, so reordering and placement animations
 * behave the same for sessions and runs. Selection is decided by comparing ids: selectedId for
 * sessions and selectedRunId for runs.
 */
internal fun sessionListItemContent(
    rows: List<ListItem2>,
    sortOrder: SessionSort,
    section: Section,
    selectedId: String?,
    now: Instant,
    onSessionClick: (SessionEntry) -> Unit,
    onSessionLongClick: (SessionEntry, Offset) -> Unit,
    selectedRunId: String?,
    onRunClick: (RunSummary) -> Unit,
    onRunLongClick: (RunSummary, Offset) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = rows[index]
    val modifier = animatedItemModifier()
    when (item) {
        is SessionEntry -> {
            // Whether the pin shows depends on both the sort order and the section's group kind,
            // so the same session can show a pin in one section and not in another.
            val showPin = shouldShowPin(sortOrder, section.groupKind)
            val rowSelected = selectedId == item.session.id
            // isRunning is always false for session rows here. The long-press callback passes on
            // the press Offset so the caller can anchor a menu at that spot.
            clipThreadItemWithLongPress(
                runnable = item.session,
                showPin = showPin,
                now = now,
                onClick = { onSessionClick(item) },
                isSelected = rowSelected,
                onLongClick = { position -> onSessionLongClick(item, position) },
                modifier = modifier,
                isRunning = false,
            )
        }
        is RunEntry -> {
            val rowRunnable = item.run
            val rowSelected = selectedRunId == rowRunnable.id
            // The click and long-click handlers are passed on unchanged, so the callee supplies
            // the run value that reaches onRunClick and onRunLongClick.
            renderConversation(
                conversation = rowRunnable,
                onClick = onRunClick,
                modifier = modifier,
                onLongClick = onRunLongClick,
                isSelected = rowSelected,
            )
        }
    }
}

/**
 * The lookup goes through runningByRunId first and then runningByRunIdState, and it falls back
 * only when the key is missing. An explicit false in the first map therefore wins over true in the
 * state, and a run missing from both is treated as not active. zoneId must not be null, because it
 * is force-unwrapped before formatting.
 */
internal fun automationRunItemContent(
    runs: List<AutomationRunNavigation>,
    locale: Locale,
    now: Instant,
    zoneId: ZoneId?,
    dateFormat: String,
    timeFormat: String,
    runningByRunId: Map<String, Boolean>,
    onOpenSession: () -> Unit,
    navigator: SessionNavigator,
    runningByRunIdState: State<Map<String, Boolean>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val run = runs[index]
    if (index > 0) {
        // The divider is drawn above every row except the first, so it only ever sits between two
        // runs.
        HorizontalDivider(color = getThemeLocals().divider)
    }
    val route = run.toSessionRoute()
    val formattedStartedAt = run.startedAt.formatRelativeTime(
        locale,
        now,
        zoneId!!,
        dateFormat,
        timeFormat,
    )
    val statusText = if (
        run.status == "running" &&
        stringValue("cancel_reason", run.fields).orEmpty().isNotBlank()
    ) {
        // A run whose status is still "running" but whose fields hold a non-blank cancel_reason
        // gets a fixed localized label instead of the normal status label.
        localizedString(2131886457)
    } else {
        // Every other case, including "failed", uses runStatusLabel, and failure is flagged
        // separately through hasFailed.
        runStatusLabel(run.status)
    }
    // Known overrides win; otherwise the live running state decides.
    val runningForRow = (runningByRunId[run.runId] ?: runningByRunIdState.value[run.runId]) == true
    val hasFailure = run.status == "failed"
    var onClickModifier: Modifier = Modifier
    if (route != null) {
        // Only runs that map to a session route become clickable. When toSessionRoute returns
        // null, the row still renders but does nothing when tapped.
        onClickModifier = onClickModifier.clickable {
            // onOpenSession runs before navigation, so the caller can react before the new route
            // opens.
            onOpenSession()
            // The test tag is built from run.id, while the running lookup uses run.runId.
            navigator.open(route)
        }
    }
    renderRunRow(
        formattedStartedAt = formattedStartedAt,
        statusText = statusText,
        isActive = runningForRow,
        hasFailed = hasFailure,
        modifier = onClickModifier.testTag("automation.history.run.${run.id}"),
    )
}
