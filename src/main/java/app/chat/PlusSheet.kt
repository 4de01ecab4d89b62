@file:JvmName("PlusSheet")

package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.getThemeLocals
import app.voice6.VoiceOptionsLambda

// The composer's plus sheet in the call form the restart lambda
// VoiceOptionsLambda (kind 2) replays, written from that call (no file draws the sheet yet; chat's composer keeps its
// own attachment menu). The flags the call passes beside the sections are kept in the restart only.

/**
 * The plus sheet while [enabled]: the rows of its shown [section] (the actions: camera, photo, files, connectors, mode;
 * the models; the permission modes; the GitHub sources), each handing its choice to its callback; a model or mode row is
 * off while [options] or [modes] say selection is. [parent] is the section it was opened from.
 */
internal fun renderPlusSheet(
    enabled: Boolean,
    section: PlusSheetDestination,
    actions: ComposerPlusSheetActions,
    parent: PlusSheetDestination?,
    options: ComposerPlusModelOptions,
    visible: Boolean,
    modes: ComposerPlusModeOptions,
    expanded: Boolean,
    selected: Boolean,
    panelMode: PanelMode2?,
    gitHubSource: ComposerGitHubSourceState?,
    active: Boolean,
    modifier: Modifier,
    composer: Composer,
    changed: Int,
    changedHigh: Int,
    defaults: Int,
) = app.navigation.restartGroup(
    composer, 0x2b5e19d3, changed,
    VoiceOptionsLambda(enabled, section, actions, parent, options, visible, modes, expanded, selected, panelMode,
        gitHubSource, active, modifier, changed, changedHigh, defaults),
) {
    if (enabled) PlusSheetRows(section, actions, options, modes, gitHubSource, modifier)
}

@Composable
private fun PlusSheetRows(
    section: PlusSheetDestination,
    actions: ComposerPlusSheetActions,
    options: ComposerPlusModelOptions,
    modes: ComposerPlusModeOptions,
    gitHubSource: ComposerGitHubSourceState?,
    modifier: Modifier,
) {
    Column(modifier.fillMaxWidth().testTag("composer.plusSheet")) {
        when (section) {
            PlusSheetDestination.Actions -> {
                PlusSheetRow(stringResource(R.string.composer_attachment_camera), true, actions.onPickCamera)
                PlusSheetRow(stringResource(R.string.composer_attachment_photo), true, actions.onPickPhoto)
                PlusSheetRow(stringResource(R.string.composer_attachment_file), true, actions.onOpenFiles)
                PlusSheetRow(stringResource(R.string.composer_plus_connectors), true, actions.onOpenActions)
                PlusSheetRow(stringResource(R.string.composer_plus_mode), true, actions.onOpenMode)
            }
            PlusSheetDestination.Files -> PlusSheetRow(stringResource(R.string.composer_attachment_file), true, actions.onOpenFiles)
            PlusSheetDestination.Model -> options.availableModels.forEach { model ->
                PlusSheetRow(ComposeRenderers.modelDisplayName(model), options.isModelSelectionEnabled) { options.onSelectModel(model) }
            }
            PlusSheetDestination.Mode -> modes.availablePermissionModes.forEach { mode ->
                PlusSheetRow(ByteImageComposable.modeLabel(mode), !modes.showModeLoadingSkeleton) { modes.onSelectPermissionMode(mode) }
            }
            PlusSheetDestination.IdeMode -> PlusSheetRow(stringResource(R.string.composer_plan), modes.supportsPlanMode) {
                modes.onSetPlanModeEnabled(!modes.planMode)
            }
            PlusSheetDestination.GitHubSource -> gitHubSource?.options?.forEach { source ->
                PlusSheetRow(source, true) { gitHubSource.onSelect(source) }
            }
        }
    }
}

@Composable
private fun PlusSheetRow(label: String, enabled: Boolean, onClick: () -> Unit) {
    Text(
        label,
        color = if (enabled) getThemeLocals().textPrimary else getThemeLocals().textSecondary,
        fontSize = 15.sp,
        modifier = Modifier.fillMaxWidth().clickable(enabled = enabled, onClick = onClick).padding(horizontal = 20.dp, vertical = 12.dp),
    )
}
