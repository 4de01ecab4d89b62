package app.voice6;

import app.navigation.NavigationController;
import app.voice3.ActiveKeyGate;

/**
 * On invoke it clears the submitting flag at once, then saves the record in the background only if
 * a key gate exists.
 */
public final class VoiceSubmitAction implements jc.a_2 {
    public final ActiveKeyGate keyGate;
    public final String title;
    public final String conversationId;
    public final jc.a_2 onSubmitted;
    public final Bd.B_2 scope;
    public final O0.a0_2 submittingState;
    public final String subtitle;
    public final NavigationController navigation;
    public final boolean pinned;
    public final boolean archived;

    public VoiceSubmitAction(ActiveKeyGate activeKeyGate, Bd.B_2 coroutineScope, O0.a0_2 mutableState, jc.a_2 actionCallback, NavigationController navigationController, String string, String string2, String string3, boolean bl, boolean bl2) {
        this.keyGate = activeKeyGate;
        this.scope = coroutineScope;
        this.submittingState = mutableState;
        this.onSubmitted = actionCallback;
        this.navigation = navigationController;
        this.conversationId = string;
        this.title = string2;
        this.subtitle = string3;
        this.pinned = bl;
        this.archived = bl2;
    }

    @Override
    public final Object invoke() {
        // Cleared before the gate check, so the flag is reset even when nothing is saved.
        this.submittingState.setValue(Boolean.FALSE);
        ActiveKeyGate activeKeyGate = this.keyGate;
        // With no key gate the submit just clears the flag; onSubmitted and navigation are then
        // never used.
        if (activeKeyGate != null) {
            Bd.F_2.A(this.scope, null, null, new SaveRecordJob(activeKeyGate, this.onSubmitted, this.navigation, this.conversationId, this.title, this.subtitle, this.pinned, this.archived, null), 3);
        }
        return Vb.r_2.a;
    }
}
