package app.chat;

import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

/**
 * Closes the environment picker. The two constructors fill the same fields in different argument
 * orders, and kind records which one was used.
 */
public final class SubmitAction implements Function0<Object> {
    public final int kind;
    public final EnvironmentViewModel session;
    public final MutableState stateFlow;
    public final MutableState draft;
    public final SessionController host;
    public final SessionHolder controller;
    public final MutableState pending;
    public final MutableState visible;

    public SubmitAction(MutableState mutableState, EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 0;
        this.stateFlow = mutableState;
        this.session = environmentViewModel;
        this.controller = sessionHolder;
        this.host = sessionController;
        this.draft = mutableState2;
        this.pending = mutableState3;
        this.visible = mutableState4;
    }

    @Override
    public final Object invoke() {
        MutableState mutableState = this.visible;
        MutableState mutableState2 = this.stateFlow;
        switch (this.kind) {
            case 0:
                // If a thread is selected, the first action only clears that selection. Only when
                // nothing is selected does it close the picker.
                if (((ConversationThread) mutableState2.getValue()) != null) {
                    mutableState2.setValue(null);
                } else {
                    EnvironmentViewModel environmentViewModel = this.session;
                    SessionHolder sessionHolder = this.controller;
                    SessionController sessionController = this.host;
                    MutableState mutableState3 = this.draft;
                    MutableState mutableState4 = this.pending;
                    ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, sessionController, mutableState3, mutableState4, mutableState, mutableState2, true);
                    return Unit.INSTANCE;
                }
                return Unit.INSTANCE;
            default:
                // In this kind, stateFlow is passed in the draft position. That matches the field
                // order of the second constructor.
                ComposerScreenKt.closeEnvironmentPicker(this.session, this.controller, this.host, mutableState2, this.draft, this.pending, mutableState, true);
                return Unit.INSTANCE;
        }
    }

    public SubmitAction(EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, MutableState mutableState, MutableState mutableState2, MutableState mutableState3, MutableState mutableState4) {
        this.kind = 1;
        this.session = environmentViewModel;
        this.controller = sessionHolder;
        this.host = sessionController;
        this.stateFlow = mutableState;
        this.draft = mutableState2;
        this.pending = mutableState3;
        this.visible = mutableState4;
    }
}
