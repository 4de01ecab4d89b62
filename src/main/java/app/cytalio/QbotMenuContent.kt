/*
 * Builds composable slot lambdas for several menus and cards: an item's parts in sorted order, a
 * per-exchange action menu, a backend filter menu, and an automation settings card. Each function
 * captures its inputs and returns a lambda for a Column or FlowRow scope, so the caller decides
 * where the content is placed. Menu entries close their menu by setting the shared expanded flag
 * to false alongside the action. The entries then forward the choice to the controller or to a
 * callback.
 */
package app.cytalio

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationDraft
import automation.AutomationErrorBanner
import automation.AutomationScheduleSection
import app.automation.AutomationUiState as AutomationState
import app.automation.AutomationSource2 as AutomationTarget
import automation.AutomationTriggerSection
import app.automation.AutomationViewModel2 as AutomationViewModel
import automation.CloudEnvironmentSection
import automation.LocalRunnerNotice
import automation.configMap
import automation.configString
import com.alnevio.mobile.features.qbot.QbotItem
import controls.QoderSwitch
import designsystem.QoderDropdownMenuItem
import app.ui.IconGlyph as QoderIcon
import app.ui.getThemeLocals as qoderColors
import app.model.ComposerQueueItem as QbotExchange
import app.chat.SessionListSelection as TaskFilterState
import app.session3.ComposerQueueState as QbotSessionController
import app.chat.AllTasksFilter
import app.chat.CliBackend
import app.chat.CloudBackend
import app.chat.id
import app.chat.EditorAgent as LocalBackend
import app.chat.IdeConfig as QoderBackend
import app.chat.ItemSource as TaskBackendFilter
import widgets.VoiceBackend
import widgets.isBackendSelected
import widgets.itemTestTag
import widgets.qoderBackendLabel
import widgets.qoderTag

/**
 * Sorts a copy of parts with qbotPartOrder on every composition, so the caller's list keeps its
 * order. Each part is rendered with the same item, draft, panel state and enabled flag.
 */
internal fun qbotItemPartsRow(
    parts: ArrayList<IndexedValue<*>>,
    item: QbotItem,
    state: QbotCardDraft,
    actions: QbotPanelState,
    enabled: Boolean,
): @Composable FlowRowScope.() -> Unit = {
    for (part in parts.sortedWith(qbotPartOrder)) {
        QbotItemPart(item, part, state, actions, enabled)
    }
}

/**
 * Shows the exchange summary clipped to two lines, then steer, edit and withdraw entries. The
 * enabled flag gates every entry. Steer also needs a steerable exchange and controller.canSteer().
 * Edit needs no run in progress plus edit rights on both the exchange and the controller
 * permissions. Withdraw needs only the controller's withdraw permission. Each click closes the
 * menu before it acts.
 */
internal fun qbotExchangeMenu(
    exchange: QbotExchange,
    expanded: MutableState<Boolean>,
    controller: QbotSessionController,
    enabled: Boolean,
    onEdit: () -> Unit,
): @Composable ColumnScope.() -> Unit = {
    Text(
        text = exchange.summary,
        modifier = Modifier
            .padding(horizontal = 16.dp, vertical = 8.dp)
            .qoderTag(itemTestTag("summary", exchange.id)),
        color = qoderColors().textTertiary,
        fontSize = 13.sp,
        lineHeight = 18.sp,
        overflow = TextOverflow.Ellipsis,
        maxLines = 2,
    )
    QoderDropdownMenuItem(
        text = stringResource(2131886822),
        icon = QoderIcon.ArrowGoBackLine,
        selected = false,
        onClick = {
            expanded.value = false
            controller.steer(exchange)
        },
        enabled = enabled && exchange.steerable && controller.canSteer(),
        testTag = itemTestTag("steer", exchange.id),
    )
    QoderDropdownMenuItem(
        text = stringResource(2131886808),
        icon = QoderIcon.EditLine,
        selected = false,
        onClick = {
            expanded.value = false
            onEdit()
        },
        enabled = enabled && !controller.isRunning() && (exchange.editable && controller.permissions().canEdit),
        testTag = itemTestTag("edit", exchange.id),
    )
    QoderDropdownMenuItem(
        text = stringResource(2131886828),
        icon = QoderIcon.DeleteBin7Line,
        selected = false,
        onClick = {
            expanded.value = false
            controller.withdraw(exchange)
        },
        enabled = enabled && controller.permissions().canWithdraw,
        destructive = true,
        testTag = itemTestTag("withdraw", exchange.id),
    )
}

/**
 * Emits one checkable entry per filter, in the order given. isBackendSelected decides the selected
 * state from the current selection and the defaultToAll flag. Choosing an entry reports the filter
 * first and then closes the menu.
 */
internal fun taskBackendMenu(
    filters: List<TaskBackendFilter>,
    selection: TaskFilterState,
    defaultToAll: Boolean,
    onSelect: (TaskBackendFilter) -> Unit,
    expanded: MutableState<Boolean>,
): @Composable ColumnScope.() -> Unit = {
    for (filter in filters) {
        val selected = isBackendSelected(filter, selection, defaultToAll)
        // Filters are matched against known singleton instances. Any other filter throws while
        // composing, so a new filter kind needs both a label branch and an icon branch.
        val label = when (filter) {
            AllTasksFilter.INSTANCE -> stringResource(2131888051)
            CloudBackend.INSTANCE -> stringResource(2131887126)
            LocalBackend.INSTANCE -> stringResource(2131888024)
            // This backend's label comes from a helper rather than a fixed string resource.
            QoderBackend.INSTANCE -> qoderBackendLabel()
            CliBackend.INSTANCE -> stringResource(2131888020)
            VoiceBackend -> stringResource(2131888205)
            else -> error("no label for $filter")
        }
        // The icon branches mirror the label branches one for one.
        val icon = when (filter) {
            AllTasksFilter.INSTANCE -> QoderIcon.AppsLine
            CloudBackend.INSTANCE -> QoderIcon.CloudLine
            LocalBackend.INSTANCE -> QoderIcon.ComputerLine
            QoderBackend.INSTANCE -> QoderIcon.AlnevioLine
            CliBackend.INSTANCE -> QoderIcon.TerminalBoxLine
            VoiceBackend -> QoderIcon.VoiceAiLine
            else -> error("no icon for $filter")
        }
        QoderDropdownMenuItem(
            text = label,
            icon = icon,
            selected = selected,
            onClick = {
                onSelect(filter)
                expanded.value = false
            },
            checkable = true,
        )
    }
}

/**
 * Lays out the schedule and trigger sections first. The environment and permission pieces that
 * follow depend on the draft's target and its local config. busy disables the schedule, trigger
 * and permission controls, but the cloud environment section and the error banner do not receive
 * it. Draft edits leave only through onDraftChange, while the schedule section gets the view model
 * directly.
 */
internal fun automationCardContent(
    state: AutomationState,
    draft: AutomationDraft,
    viewModel: AutomationViewModel,
    busy: Boolean,
    onDraftChange: (AutomationDraft) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    AutomationScheduleSection(state, draft, viewModel, !busy)
    HorizontalDivider(thickness = 0.5.dp, color = qoderColors().divider)
    AutomationTriggerSection(state, draft, !busy, onDraftChange)
    val localConfig = draft.localConfig
    if (draft.target() == AutomationTarget.LOCAL && state.localRunnerMissing) {
        // Shown for a local target whenever the runner is reported missing, whether or not a local
        // config exists.
        LocalRunnerNotice(null)
    }
    if (localConfig == null && draft.target() == AutomationTarget.CLOUD) {
        // A cloud target without a local config gets the environment picker.
        CloudEnvironmentSection(state, viewModel)
    } else {
        // Covers a local target, or a cloud target that carries a local config. With no
        // environment error, nothing is drawn here; otherwise the banner is wired to
        // viewModel.refresh.
        state.environmentError?.let { environmentError ->
            AutomationErrorBanner(environmentError, "automation.environmentError", viewModel::refresh)
        }
    }
    if (draft.target() == AutomationTarget.LOCAL && localConfig != null) {
        // The permission row appears only for a local target with a config present.
        HorizontalDivider(thickness = 0.5.dp, color = qoderColors().divider)
        // Reads permissionMode from the execution_policy map inside the settings; null settings
        // give a null mode, which allows auto-approval. For example, mode "auto" enables the
        // switch, while a mode such as "default" disables it and swaps the hint text.
        val permissionMode = localConfig.settings?.let {
            configString("permissionMode", configMap("execution_policy", it))
        }
        // Auto-approval is only offered when no mode is set or the mode already skips prompts.
        val autoAllowed = permissionMode == null || listOf("auto", "bypassPermissions").contains(permissionMode)
        // At least 48dp tall, with the text column taking the width left beside the switch.
        Row(
            modifier = Modifier.heightIn(min = 48.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = stringResource(2131886291),
                    color = qoderColors().textPrimary,
                    fontSize = 14.sp,
                    lineHeight = 24.sp,
                )
                // One of two strings, chosen by autoAllowed, tells whether auto-approval is
                // available.
                Text(
                    text = if (autoAllowed) stringResource(2131886292) else stringResource(2131886438),
                    color = qoderColors().textSecondary,
                    fontSize = 12.sp,
                    lineHeight = 17.sp,
                )
            }
            // Toggling copies the draft with the new authorize value and hands it to
            // onDraftChange, so the switch keeps no state of its own. It is disabled while busy or
            // when the mode blocks auto-approval, yet it still shows draft.authorize, so an
            // earlier true value stays visible.
            QoderSwitch(
                checked = draft.authorize,
                onCheckedChange = { checked -> onDraftChange(draft.copy(authorize = checked)) },
                modifier = Modifier.testTag("automation.permission"),
                enabled = !busy && autoAllowed,
                label = stringResource(2131886291),
            )
        }
    }
}
