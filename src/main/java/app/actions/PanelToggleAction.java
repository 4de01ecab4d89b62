package app.actions;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;
import app.chat.ComposerModel;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/*
 * Written for app.chat.ChatScreenContent (kind 5, the composer's add button), which builds it and
 * no file held the class.
 */

/**
 * Kind 5: opens or closes the plus panel. It counts as open as the composer shows it: outside voice mode a plus-sheet
 * destination also holds it open, so the toggle closes it then.
 */
public final class PanelToggleAction implements Function0<Object> {
    public final boolean voiceMode;
    public final ComposerModel model;
    public final State panelOpenState;
    public final int kind;

    public PanelToggleAction(boolean voiceMode, ComposerModel model, State panelOpenState, int kind) {
        this.voiceMode = voiceMode;
        this.model = model;
        this.panelOpenState = panelOpenState;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        boolean open = (!this.voiceMode && this.model.plusSheetDestination != null)
                || (Boolean) this.panelOpenState.getValue();
        ((MutableState) this.panelOpenState).setValue(!open);
        return Unit.INSTANCE;
    }
}
