package app.chat

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Popup
import androidx.compose.ui.window.PopupProperties
import app.ui.IconGlyph
import app.ui.getThemeLocals
import com.alnevio.mobile.R

/** Where the plus menu sits: [offset] from its anchor, over the anchor once the composer is lifted. */
fun PlusMenuPlacement(offset: Dp, coverAnchor: Boolean, allowVerticalOverflow: Boolean): MenuPlacement =
    MenuPlacement(offset.value, coverAnchor, allowVerticalOverflow)

/** Which rows the plus menu shows. */
data class PresentationFlags(
    val showFile: Boolean,
    val showMode: Boolean,
    val showSpec: Boolean,
    val showPlan: Boolean,
    val showGitHub: Boolean,
)

/**
 * The plus menu's popup: it opens above its anchor while the composer is lifted by the keyboard
 * ([anchorAbove]) and below it otherwise, moved by [offset], as a card of [width].
 */
@Composable
fun PlusMenuPopup(
    expanded: Boolean,
    onDismissRequest: () -> Unit,
    modifier: Modifier = Modifier,
    offset: DpOffset,
    anchorAbove: Boolean,
    width: Dp,
    dismissOnBackPress: Boolean,
    focusable: Boolean,
    clippingEnabled: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    if (!expanded) return
    val density = LocalDensity.current
    val pixelOffset = with(density) { IntOffset(offset.x.roundToPx(), offset.y.roundToPx()) }
    Popup(
        alignment = if (anchorAbove) Alignment.BottomStart else Alignment.TopStart,
        offset = pixelOffset,
        onDismissRequest = onDismissRequest,
        properties = PopupProperties(
            focusable = focusable,
            dismissOnBackPress = dismissOnBackPress,
            clippingEnabled = clippingEnabled,
        ),
    ) {
        Column(
            modifier = modifier
                .width(width)
                .clip(RoundedCornerShape(16.dp))
                .background(getThemeLocals().card)
                .padding(vertical = 6.dp),
            content = content,
        )
    }
}

/**
 * The plus menu's rows: camera, photos and (when [flags] allow) files, then the mode, spec, plan
 * and GitHub rows. Picking an attachment source or a GitHub source completes the selection.
 */
@Composable
fun PlusMenuItems(
    maxHeight: Dp,
    scrollState: ScrollState,
    flags: PresentationFlags,
    isOptionSelectionEnabled: Boolean,
    showModeLoadingSkeleton: Boolean,
    onOpenMode: () -> Unit,
    isIdeSpecEnabled: Boolean,
    isIdeSpecToggleAvailable: Boolean,
    onSetIdeSpecEnabled: (Boolean) -> Unit,
    onSelectionComplete: () -> Unit,
    planMode: Boolean,
    onSetPlanModeEnabled: (Boolean) -> Unit,
    gitHubActions: ComposerGitHubSourceState?,
    onPickCamera: () -> Unit,
    onPickPhoto: () -> Unit,
    onPickFile: () -> Unit,
) {
    Column(
        modifier = Modifier
            .heightIn(max = maxHeight)
            .verticalScroll(scrollState)
            .padding(horizontal = 6.dp),
    ) {
        SettingsComponents.TitledItem(IconGlyph.Camera4Line, stringResource(R.string.composer_attachment_camera)) {
            onPickCamera()
            onSelectionComplete()
        }
        SettingsComponents.TitledItem(IconGlyph.Image3Line, stringResource(R.string.composer_attachment_photo)) {
            onPickPhoto()
            onSelectionComplete()
        }
        if (flags.showFile) {
            SettingsComponents.TitledItem(IconGlyph.FileLine, stringResource(R.string.composer_attachment_file)) {
                onPickFile()
                onSelectionComplete()
            }
        }
        if (flags.showMode) {
            SettingsComponents.ClickableRow(
                label = stringResource(R.string.composer_plus_mode),
                enabled = isOptionSelectionEnabled && !showModeLoadingSkeleton,
                loading = showModeLoadingSkeleton,
                tag = "composer.plus.mode",
                onClick = onOpenMode,
            )
        }
        if (flags.showSpec) {
            SettingsComponents.SwitchRow(
                label = stringResource(R.string.composer_plus_spec),
                checked = isIdeSpecEnabled,
                enabled = isOptionSelectionEnabled && isIdeSpecToggleAvailable,
                tag = "composer.plus.spec",
                onCheckedChange = onSetIdeSpecEnabled,
            )
        }
        if (flags.showPlan) {
            SettingsComponents.SwitchRow(
                label = stringResource(R.string.composer_permission_plan_mode),
                checked = planMode,
                enabled = isOptionSelectionEnabled,
                tag = "composer.plus.plan",
                onCheckedChange = onSetPlanModeEnabled,
            )
        }
        if (flags.showGitHub && gitHubActions != null) {
            for (option in gitHubActions.options) {
                SettingsComponents.TitledItem(IconGlyph.GithubFill, option) {
                    gitHubActions.onSelect(option)
                    onSelectionComplete()
                }
            }
        }
    }
}
