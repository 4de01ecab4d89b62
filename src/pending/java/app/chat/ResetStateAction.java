package app.chat;

/**
 * Kind 0 clears the visible state. Any other kind clears the pending flag. Both then run the same
 * dismiss check.
 */
public final class ResetStateAction implements jc.a_2 {
    public final int kind;
    public final ActiveFlagHolder $keyboard;
    public final Object $keyboardActive;
    public final O0.a0_2 $state;
    public final O0.a0_2 $stringStateB$inlined;

    public ResetStateAction(ActiveFlagHolder activeFlagHolder, Object obj, O0.a0_2 mutableState, O0.a0_2 mutableState2, int i) {
        this.kind = i;
        this.$keyboard = activeFlagHolder;
        this.$keyboardActive = obj;
        this.$state = mutableState;
        this.$stringStateB$inlined = mutableState2;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$keyboard.visibleState.setValue(null);
                // The dismiss check runs after the state is cleared, so it sees the new value.
                ArtifactComposablesKt.dismissIfPending(this.$keyboard, this.$keyboardActive, this.$state, this.$stringStateB$inlined);
                break;
            default:
                this.$keyboard.pending.setValue(Boolean.FALSE);
                ArtifactComposablesKt.dismissIfPending(this.$keyboard, this.$keyboardActive, this.$state, this.$stringStateB$inlined);
                break;
        }
        return Vb.r_2.a;
    }
}
