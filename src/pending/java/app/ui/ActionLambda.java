package app.ui;

import app.chat.ComposerScreenKt;
import app.chat.ConversationComposerHostActions;
import app.chat.CreditSource;
import app.chat.NewTaskTopPickerState;

/**
 * Restart lambda: kind 0 is PermissionDialog, and any other kind is the composer ActionBar.
 */
public final class ActionLambda implements jc.n_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final jc.a_2 fifth;
    public final jc.a_2 sixth;
    public final int flags;

    public ActionLambda(String title, String message, String confirmButton, String dismissButton, jc.a_2 onConfirm, jc.a_2 onDismiss, int flags) {
        this.kind = 0;
        this.first = title;
        this.second = message;
        this.third = confirmButton;
        this.fourth = dismissButton;
        this.fifth = onConfirm;
        this.sixth = onDismiss;
        this.flags = flags;
    }

    /**
     * The parameters fill fifth, sixth and fourth out of order, and invoke reads them back in that
     * same order.
     */
    public ActionLambda(ConversationComposerHostActions conversationComposerHostActions, CreditSource creditSource, jc.a_2 fifth, NewTaskTopPickerState newTaskTopPickerState, jc.a_2 sixth, jc.a_2 fourth, int flags) {
        this.kind = 1;
        this.first = conversationComposerHostActions;
        this.second = creditSource;
        this.fifth = fifth;
        this.third = newTaskTopPickerState;
        this.sixth = sixth;
        this.fourth = fourth;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        int selectedKind = this.kind;
        O0.p_2 composer = (O0.p_2) composerArg;
        switch (selectedKind) {
            case 0:
                String title = (String) this.first;
                String message = (String) this.second;
                String confirmButton = (String) this.third;
                String dismissButton = (String) this.fourth;
                ((Integer) changedArg).getClass();
                int dialogFlags = O0.b_2.K(this.flags | 1);
                PermissionComposables.PermissionDialog(title, message, confirmButton, dismissButton, this.fifth, this.sixth, composer, dialogFlags);
                return Vb.r_2.a;
            default:
                ConversationComposerHostActions uiState = (ConversationComposerHostActions) this.first;
                CreditSource state = (CreditSource) this.second;
                NewTaskTopPickerState actions = (NewTaskTopPickerState) this.third;
                jc.a_2 callbacks = (jc.a_2) this.fourth;
                ((Integer) changedArg).getClass();
                int barFlags = O0.b_2.K(this.flags | 1);
                // Here fifth and sixth are passed directly, and the fourth slot is cast to a
                // callback.
                ComposerScreenKt.ActionBar(uiState, state, this.fifth, actions, this.sixth, callbacks, composer, barFlags);
                return Vb.r_2.a;
        }
    }
}
