package app.callbacks;

import androidx.compose.runtime.MutableState;
import app.chat.ComposerModel;
import app.voice.VoiceController;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/*
 * Written for app.chat.ChatScreenContent (kinds 20 and 21), which builds it and no file held the
 * class.
 */

/**
 * The home composer's send wrappers, by kind. 21: voice mode's send; a hold-to-talk still recording is ended first, so
 * what it caught goes with the turn. 20: sends the input's text unless a send is already running or it is blank.
 */
public final class CapturingAction implements Function0<Object> {
    public final ComposerModel model;
    public final Object second;
    public final Object third;
    public final int kind;

    public CapturingAction(ComposerModel model, Object second, Object third, int kind) {
        this.model = model;
        this.second = second;
        this.third = third;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 21) {
            VoiceController controller = (VoiceController) this.second;
            if (controller.holdState.isActive()) {
                controller.onHoldEnd.invoke();
            }
            ((Function0) this.third).invoke();
        } else {
            MutableState sendingState = (MutableState) this.third;
            String text = this.model.selection.getState().getValue().getText();
            if (!(Boolean) sendingState.getValue() && !text.trim().isEmpty()) {
                ((Function1) this.second).invoke(text);
            }
        }
        return Unit.INSTANCE;
    }
}
