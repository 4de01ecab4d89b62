package automation

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationDraft
import app.automation.AutomationRepeatOption
import app.automation.AutomationSource2
import app.automation.AutomationUiState
import app.automation.AutomationViewModel2
import app.automation.ScheduleValidator
import app.ui.getThemeLocals
import com.alnevio.mobile.R
import java.time.Instant

/*
 * The sections of the automation card that app/cytalio/QbotMenuContent's automationCardContent lays out (no file holds
 * their bodies): written from that one caller over the built automation
 * screen's state (AutomationUiState), draft and view model.
 */

/** The draft's repeat rule and time, with the reason the plan can't be saved, if any. */
@Composable
internal fun AutomationScheduleSection(state: AutomationUiState, draft: AutomationDraft, viewModel: AutomationViewModel2, enabled: Boolean) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("automation.schedule")) {
        Text(stringResource(R.string.automation_task_repeat), color = getThemeLocals().textPrimary, fontSize = 14.sp)
        Text(
            "${draft.plan.kind} ${draft.plan.time}",
            color = if (enabled) getThemeLocals().textSecondary else getThemeLocals().textDisabled,
            fontSize = 12.sp,
        )
        val refusal = ScheduleValidator.validatePlan(draft.plan, Instant.now())
        if (refusal != null && !state.saving) {
            Text(refusal, Modifier.testTag("automation.schedule.error"), color = getThemeLocals().error, fontSize = 12.sp)
        }
    }
}

/**
 * Where the automation runs: one choice per source the account may use. Only a new draft can change it (an edited
 * task keeps its own source).
 */
@Composable
internal fun AutomationTriggerSection(state: AutomationUiState, draft: AutomationDraft, enabled: Boolean, onDraftChange: (AutomationDraft) -> Unit) {
    Column(Modifier.fillMaxWidth()) {
        for (source in state.allowedSources) {
            AutomationRepeatOption(
                label = stringResource(if (source == AutomationSource2.CLOUD) R.string.automation_cloud else R.string.automation_local),
                selected = draft.resolveCreationSource() == source,
                testTag = "automation.source.${source.id}",
                enabled = enabled && draft.original == null,
                onClick = { onDraftChange(draft.copy(creationSource = source)) },
            )
        }
    }
}

/** Said when no local runner (device) is there to run a local automation; [message] replaces the default text. */
@Composable
internal fun LocalRunnerNotice(message: String?) {
    Column(Modifier.fillMaxWidth().padding(vertical = 8.dp).testTag("automation.localRunner")) {
        Text(stringResource(R.string.automation_device_offlinetitle), color = getThemeLocals().textPrimary, fontSize = 14.sp)
        Text(message ?: stringResource(R.string.automation_device_offlinemessage), color = getThemeLocals().textSecondary, fontSize = 12.sp)
    }
}

/** The cloud environments a cloud automation may run in; picking one keeps it in the draft. */
@Composable
internal fun CloudEnvironmentSection(state: AutomationUiState, viewModel: AutomationViewModel2) {
    val draft = state.draft ?: return
    Column(Modifier.fillMaxWidth()) {
        if (state.environments.isEmpty() && !state.environmentsLoading) {
            Text(stringResource(R.string.automation_environment_required), color = getThemeLocals().textSecondary, fontSize = 12.sp)
        }
        for (environment in state.environments) {
            AutomationRepeatOption(
                label = environment.name,
                selected = draft.environmentId == environment.id,
                testTag = "automation.environment.${environment.id}",
                enabled = !environment.disabled && !state.saving,
                onClick = { viewModel.saveDraft(draft.copy(environmentId = environment.id)) },
            )
        }
    }
}

/** A failed load's [message] with a retry; [testTag] names the banner. */
@Composable
internal fun AutomationErrorBanner(message: String, testTag: String, onRetry: () -> Unit) {
    Row(Modifier.fillMaxWidth().testTag(testTag), verticalAlignment = Alignment.CenterVertically) {
        Text(message, Modifier.weight(1f), color = getThemeLocals().error, fontSize = 12.sp)
        TextButton(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/** The map under [key] of a settings map, or null when it holds none. */
@Suppress("UNCHECKED_CAST")
fun configMap(key: String, map: Map<String, Any?>): Map<String, Any?>? = map[key] as? Map<String, Any?>

/** The string under [key] of a settings map, or null. */
fun configString(key: String, map: Map<String, Any?>?): String? = map?.get(key) as? String
