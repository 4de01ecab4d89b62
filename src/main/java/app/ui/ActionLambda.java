/*
 * Holds the arguments of one of two composable calls and replays that call when invoked with a
 * Composer and a changed mask. The kind field is set by whichever constructor ran. Kind 0 draws
 * PermissionComposables.PermissionDialog, and every other kind draws ComposerScreenKt.ActionBar.
 * Both kinds reuse the four Object slots and the two Function0 slots with different meanings, so
 * each branch casts them back to the types its constructor stored.
 */
package app.ui;

import app.chat.ComposerScreenKt;
import app.chat.ConversationComposerHostActions;
import app.chat.CreditSource;
import app.chat.NewTaskTopPickerState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

public final class ActionLambda implements Function2<Object, Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Function0 fifth;
    public final Function0 sixth;
    public final int flags;

    /**
     * Kind 0 puts the four dialog texts in slots first to fourth and the two callbacks in fifth
     * and sixth, which is the order PermissionDialog takes them.
     */
    public ActionLambda(String title, String message, String confirmButton, String dismissButton, Function0 onConfirm, Function0 onDismiss, int flags) {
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
     * Kind 1 names its Function0 parameters after the slot each lands in. The last one therefore
     * goes to fourth, and ActionBar still receives all six values in the order this constructor
     * took them.
     */
    public ActionLambda(ConversationComposerHostActions conversationComposerHostActions, CreditSource creditSource, Function0 fifth, NewTaskTopPickerState newTaskTopPickerState, Function0 sixth, Function0 fourth, int flags) {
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
        Composer composer = (Composer) composerArg;
        switch (selectedKind) {
            case 0:
                String title = (String) this.first;
                String message = (String) this.second;
                String confirmButton = (String) this.third;
                String dismissButton = (String) this.fourth;
                ((Integer) changedArg).getClass();
                // Setting the lowest bit of the saved mask marks a forced call before
                // updateChangedFlags runs. The incoming changedArg is only cast and null-checked
                // by the getClass call.
                int dialogFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                PermissionComposables.PermissionDialog(title, message, confirmButton, dismissButton, this.fifth, this.sixth, composer, dialogFlags);
                return Unit.INSTANCE;
            // Any kind other than 0 lands here, not only kind 1.
            default:
                ConversationComposerHostActions uiState = (ConversationComposerHostActions) this.first;
                CreditSource state = (CreditSource) this.second;
                NewTaskTopPickerState actions = (NewTaskTopPickerState) this.third;
                Function0 callbacks = (Function0) this.fourth;
                ((Integer) changedArg).getClass();
                int barFlags = RecomposeScopeImplKt.updateChangedFlags(this.flags | 1);
                ComposerScreenKt.ActionBar(uiState, state, this.fifth, actions, this.sixth, callbacks, composer, barFlags);
                return Unit.INSTANCE;
        }
    }
}
