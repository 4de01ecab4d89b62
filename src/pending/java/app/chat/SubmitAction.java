package app.chat;

import app.model.ConversationThread;

/**
 * Closes the environment picker. The two constructors fill the same fields in different argument
 * orders, and kind records which one was used.
 */
public final class SubmitAction implements jc.a_2 {
    public final int kind;
    public final EnvironmentViewModel session;
    public final O0.a0_2 stateFlow;
    public final O0.a0_2 draft;
    public final SessionController host;
    public final SessionHolder controller;
    public final O0.a0_2 pending;
    public final O0.a0_2 visible;

    public SubmitAction(O0.a0_2 mutableState, EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4) {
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
        O0.a0_2 mutableState = this.visible;
        O0.a0_2 mutableState2 = this.stateFlow;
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
                    O0.a0_2 mutableState3 = this.draft;
                    O0.a0_2 mutableState4 = this.pending;
                    ComposerScreenKt.closeEnvironmentPicker(environmentViewModel, sessionHolder, sessionController, mutableState3, mutableState4, mutableState, mutableState2, true);
                    return Vb.r_2.a;
                }
                return Vb.r_2.a;
            default:
                // In this kind, stateFlow is passed in the draft position. That matches the field
                // order of the second constructor.
                ComposerScreenKt.closeEnvironmentPicker(this.session, this.controller, this.host, mutableState2, this.draft, this.pending, mutableState, true);
                return Vb.r_2.a;
        }
    }

    public SubmitAction(EnvironmentViewModel environmentViewModel, SessionHolder sessionHolder, SessionController sessionController, O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.a0_2 mutableState3, O0.a0_2 mutableState4) {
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
