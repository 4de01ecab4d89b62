package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.selected
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.model.AvailableModel
import app.model.ConversationMode
import app.ui.getThemeLocals

// The plus sheet's section bodies the AlnevioBottomSheetContent draws,
// written from its calls (no file holds their bodies; their layouts are guesses, named below). Rows are the built
// ComposerModeRows where a mode is listed.

/** A picked value handed on by a section's rows: the sheet is dismissed ([onCancel]) before the pick goes out. */
internal class BeforeRequest(private val onPick: (Any?) -> Unit, private val onCancel: () -> Unit, private val kind: Int) : (Any?) -> Unit {
    override fun invoke(value: Any?) {
        onCancel()
        onPick(value)
    }
}

@Composable
private fun SheetRow(label: String, enabled: Boolean, tag: String, selected: Boolean = false, onClick: () -> Unit) {
    Text(
        label,
        color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textSecondary,
        fontSize = 15.sp,
        modifier = Modifier.fillMaxWidth().testTag(tag).semantics { this.selected = selected }
            .clickable(enabled = enabled, onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
    )
}

/**
 * The actions section on a landing composer: [title] over the camera, photo and file rows ([onPrimary],
 * [onSecondary], [onTertiary]; off while [isLoading] or not [active]), then the GitHub source row of [details] when
 * given. A pick closes the sheet ([onClose]). Guess: [isExpanded] and [isCompact] only tighten the rows.
 */
@Composable
internal fun LandingActions(
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onTertiary: () -> Unit,
    isExpanded: Boolean,
    title: String,
    isLoading: Boolean,
    active: Boolean,
    onClose: () -> Unit,
    isCompact: Boolean,
    details: ComposerPlusGitHubActions?,
    modifier: Modifier,
) {
    val enabled = active && !isLoading
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.landing").padding(vertical = if (isCompact || !isExpanded) 4.dp else 8.dp)) {
        if (title.isNotEmpty()) Text(title, Modifier.padding(horizontal = 20.dp, vertical = 8.dp), color = getThemeLocals().textSecondary, fontSize = 13.sp)
        SheetRow(stringResource(R.string.composer_attachment_camera), enabled, "composer.plusSheet.camera") { onClose(); onPrimary() }
        SheetRow(stringResource(R.string.composer_attachment_photo), enabled, "composer.plusSheet.photo") { onClose(); onSecondary() }
        SheetRow(stringResource(R.string.composer_attachment_file), enabled, "composer.plusSheet.file") { onClose(); onTertiary() }
        if (details != null) {
            SheetRow(details.selectedSourceLabel ?: stringResource(R.string.settings_integrations_github), true, "composer.plusSheet.github") {
                onClose()
                details.onOpenRepository()
            }
        }
    }
}

/**
 * The actions section of a remote-controlled session: the photo and file rows ([onPrimary], [onSecondary]), the IDE
 * session modes of [state] (a pick goes to [onSelect]; none while they load), the spec toggle and the plan mode
 * ([onDismiss] takes the flag's new value; a guess: the caller hands both toggles one callback).
 */
@Composable
internal fun RemoteControlActions(
    onSelect: (Any?) -> Unit,
    onPrimary: () -> Unit,
    onSecondary: () -> Unit,
    onClose: () -> Unit,
    onDismiss: (Any?) -> Unit,
    state: ComposerPlusRemoteControlActionsState,
    modifier: Modifier,
) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.remote")) {
        SheetRow(stringResource(R.string.composer_attachment_photo), true, "composer.plusSheet.photo") { onClose(); onPrimary() }
        SheetRow(stringResource(R.string.composer_attachment_file), true, "composer.plusSheet.file") { onClose(); onSecondary() }
        if (!state.isModeLoading) {
            for (mode in state.availableIdeSessionModes) {
                ComposerModeRows.ModeRow(mode.value, mode == state.selectedIdeSessionMode, state.isModeSelectionEnabled) { onSelect(mode) }
            }
        }
        if (state.isIdeSpecToggleAvailable) {
            SheetRow(stringResource(R.string.composer_plus_spec), true, "composer.plusSheet.spec", state.isIdeSpecEnabled) { onDismiss(!state.isIdeSpecEnabled) }
        }
        if (state.supportsPlanMode) {
            SheetRow(stringResource(R.string.composer_plan), true, "composer.plusSheet.plan", state.planMode) { onDismiss(!state.planMode) }
        }
    }
}

/** A message with its retry and cancel buttons. */
@Composable
internal fun MessagePrompt(message: String, onRetry: () -> Unit, onCancel: () -> Unit, modifier: Modifier) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.prompt").padding(horizontal = 20.dp, vertical = 12.dp)) {
        Text(message, color = getThemeLocals().textPrimary, fontSize = 15.sp)
        Row {
            Spacer(Modifier.weight(1f))
            TextButton(onClick = onCancel) { Text(stringResource(R.string.common_cancel)) }
            Spacer(Modifier.width(4.dp))
            TextButton(onClick = onRetry) { Text(stringResource(R.string.common_retry)) }
        }
    }
}

/** A source's options in place of the model picker: those matching [query] (all when blank); a pick hands it on and closes the list. */
@Composable
internal fun SourceOptionList(options: List<String>, onSelect: (String) -> Unit, onDismiss: () -> Any?, query: String) {
    Column(Modifier.fillMaxWidth().testTag("composer.plusSheet.sourceOptions")) {
        for (option in options.filter { query.isBlank() || it.contains(query, ignoreCase = true) }) {
            SheetRow(option, true, "composer.plusSheet.source.$option") {
                onSelect(option)
                onDismiss()
            }
        }
        SheetRow(stringResource(R.string.common_close), true, "composer.plusSheet.sourceOptions.close") { onDismiss() }
    }
}

/**
 * The model section: the models of [config], [selected] marked; a pick goes to [onSelect] while [enabled]. With
 * [onOpenSource] a last row opens the model management.
 */
@Composable
internal fun ModelPicker(config: ModelList, selected: AvailableModel, enabled: Boolean, onSelect: (Any?) -> Unit, modifier: Modifier, onOpenSource: (() -> Any?)?) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.models")) {
        if (config.items.isEmpty()) Text(stringResource(R.string.ai_no_model), Modifier.padding(horizontal = 20.dp, vertical = 12.dp), color = getThemeLocals().textSecondary)
        for (model in config.items) {
            SheetRow(ComposeRenderers.modelDisplayName(model), enabled && model.isEnabled != false, "composer.plusSheet.model.${model.modelId}", model.modelId == selected.modelId) {
                onSelect(model)
            }
        }
        if (onOpenSource != null) {
            SheetRow(stringResource(R.string.composer_model_management_title), true, "composer.plusSheet.modelManagement") { onOpenSource() }
        }
    }
}

/**
 * The permission mode section: [sections]' modes, the one whose transport mode is [selectedMode] marked; a pick hands
 * its transport mode to [onGroupSelected] (DeferredAction kind 4) while [isActive]. [onConfirm] and [isCompact] are
 * not drawn (a guess: the pick itself confirms).
 */
@Composable
internal fun AdvancedModelGroupList(
    sections: List<AlnevioPermissionPresentation>,
    selectedMode: String,
    isActive: Boolean,
    onGroupSelected: (Any?) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    isCompact: Boolean,
    modifier: Modifier,
) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.permissionModes")) {
        for (mode in sections) {
            ComposerModeRows.PresentationModeRow(mode, mode.transportMode == selectedMode, isActive, DeferredAction(mode, onGroupSelected, 4))
        }
    }
}

/** The IDE session modes: [selection] marked; a pick goes to [onOptionSelected] (DeferredAction kind 3) while [isActive]. */
@Composable
internal fun ConversationModeOptions(
    items: List<ConversationMode>,
    selection: ConversationMode,
    isActive: Boolean,
    onOptionSelected: (Any?) -> Unit,
    onConfirm: () -> Unit,
    onCancel: () -> Unit,
    modifier: Modifier,
) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.sessionModes")) {
        for (mode in items) {
            ComposerModeRows.ModeRow(mode.value, mode == selection, isActive, DeferredAction(mode, onOptionSelected, 3))
        }
    }
}

/** The GitHub source section: its sources, read only. */
@Composable
internal fun ActionList(actions: List<String>, modifier: Modifier) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet.sources")) {
        for (action in actions) {
            Text(action, Modifier.padding(horizontal = 20.dp, vertical = 12.dp), color = getThemeLocals().textSecondary, fontSize = 15.sp)
        }
    }
}
