/*
 * Returns composable lambdas that a caller places inside its own layout; each captures its
 * arguments and runs only when that layout composes it with the needed receiver or width. The
 * panel handle forwards its toggle to the panel controller and clears focus on press. The menu
 * entry collapses its menu by writing the shared expanded state before handing the device on. The
 * drafts row splits drafts by status: every draft that is not preparing gets its own card, while
 * all preparing drafts collapse into one shared indicator whose cancel acts on the whole list.
 */
package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.MenuDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.key
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusManager
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.attachments.AttachmentDraft
import app.attachments.AttachmentDraftController
import app.chat.ui.LoadState as AttachmentDraftStatus
import app.design.AppIcon
import app.design.AppIcons
import app.ui.getThemeLocals
import app.dialogs.ConfirmationPanel
import app.labels.displayName
import app.model.ConversationThread
import app.panel.PanelController
import app.panel.PanelHandle
import app.panel.panelHandleInset
import app.state.ComposerPanelState
import app.units.scaledSp

/** Panel handle drawn with the width handed in by the caller. */
internal fun panelHandleContent(
    panelState: ComposerPanelState,
    panelController: PanelController,
    focusManager: FocusManager,
): @Composable (Dp) -> Unit = { width ->
    PanelHandle(
        panelState,
        { panelController.toggle(panelState) },
        Modifier.zIndex(20f),
        width,
        panelHandleInset(),
        onPress = { focusManager.clearFocus() },
    )
}

/** Quick edit entry of a device's dropdown menu; closes the menu before editing. */
internal fun deviceQuickEditMenuItems(
    menuExpanded: MutableState<Boolean>,
    device: Device,
    onQuickEdit: (Device) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    DropdownMenuItem(
        text = { QuickEditLabel() },
        onClick = {
            menuExpanded.value = false
            onQuickEdit(device)
        },
        modifier = Modifier
            .padding(horizontal = 6.dp)
            .clip(RoundedCornerShape(14.dp))
            .testTag("devices.quickEdit"),
        colors = MenuDefaults.itemColors(textColor = getThemeLocals().textPrimary),
    )
}

/**
 * Attachment drafts of the composer: ready or failed drafts as image or file cards,
 * followed by one indicator with a cancel button while any draft is still being prepared.
 */
@OptIn(ExperimentalLayoutApi::class)
internal fun attachmentDraftsRow(
    drafts: List<AttachmentDraft>,
    onOpenImage: (AttachmentDraft) -> Unit,
    controller: AttachmentDraftController,
): @Composable FlowRowScope.() -> Unit = {
    for (draft in drafts.filter { it.status != AttachmentDraftStatus.Preparing }) {
        // Keying by id ties each card's composition state to its draft, so removing or reordering
        // drafts moves that state with the draft rather than with its position in the row.
        val id = draft.id
        key(id) {
            Column(Modifier.testTag("composer.attachment.$id")) {
                // Images open through the caller's onOpenImage, while file cards open through the
                // controller; removal goes through the controller in both branches.
                if (draft.isImage) {
                    ImageDraftThumbnail(draft, { onOpenImage(draft) }, { controller.remove(draft) })
                } else {
                    FileDraftCard(
                        FileDraftChip(draft.name, draft.mimeType, draft.size, draft.uri, draft.id, 32),
                        { controller.open(draft) },
                        null,
                        { controller.remove(draft) },
                    )
                }
                // The filter drops only preparing drafts, so a failed draft keeps its card and
                // also gains a retry text below it that hands the draft back to the controller.
                if (draft.status == AttachmentDraftStatus.Failed) {
                    Text(
                        text = stringResource(2131886663),
                        modifier = Modifier
                            .testTag("composer.attachment.retry.$id")
                            .clickable { controller.retry(draft) }
                            .padding(8.dp),
                        color = getThemeLocals().error,
                        fontSize = scaledSp(12),
                    )
                }
            }
        }
    }
    if (drafts.any { it.status == AttachmentDraftStatus.Preparing }) {
        // Resolved here because stringResource is composable and cannot be called inside the
        // semantics lambda below.
        val cancelLabel = stringResource(2131886640)
        // A single indicator stands for all preparing drafts, whether there is one or many.
        Box(Modifier.size(56.dp), contentAlignment = Alignment.Center) {
            AttachmentProcessingIndicator()
            // The cancel target receives the full drafts list, ready and failed ones included;
            // choosing which drafts to stop is left to the controller.
            Box(
                modifier = Modifier
                    .align(Alignment.TopEnd)
                    .size(24.dp)
                    .semantics { contentDescription = cancelLabel }
                    .testTag("composer.attachment.cancelProcessing")
                    .clickable { controller.cancelProcessing(drafts) },
                contentAlignment = Alignment.Center,
            ) {
                // The icon has no description of its own; the surrounding box's semantics give it
                // the cancel label.
                AppIcon(AppIcons.CloseLine, scaledSp(12), getThemeLocals().textSecondary)
            }
        }
    }
}
