/*
 * No-argument action for the plus sheet. Kind 0 closes it through ChatScreenKt.closePlusSheet. Any
 * other kind collapses the composer panels, hides their overlay and refreshes them, then records
 * Actions as the destination in the sheet, selection and target state.
 */
package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class SetupActions implements Function0 {
    public final int kind;
    public final SessionController viewModel;
    public final MutableState sheetState;
    public final MutableState selectedItem;
    public final MutableState actionTarget;

    public SetupActions(SessionController viewModel, MutableState sheetState, MutableState selectedItem, MutableState actionTarget, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
        this.sheetState = sheetState;
        this.selectedItem = selectedItem;
        this.actionTarget = actionTarget;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                ChatScreenKt.closePlusSheet(this.viewModel, this.sheetState, this.selectedItem, this.actionTarget, false);
                break;
            }
            default: {
                ComposerPanels chatSession = this.viewModel.composerPanels;
                // The panel updates run before updateDestinationState, so the destination is set
                // only after the sheet and overlay are already turned off.
                chatSession.setSheetExpanded(false);
                chatSession.setOverlayVisible(false);
                chatSession.refresh();
                PlusSheetDestination destination = PlusSheetDestination.Actions;
                AttachmentStateChecker.INSTANCE.updateDestinationState(this.sheetState, this.selectedItem, this.actionTarget, destination, null);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
