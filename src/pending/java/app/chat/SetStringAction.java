package app.chat;

/**
 * Writes the captured string into state. Both kinds do the same thing.
 */
public final class SetStringAction implements jc.a_2 {
    public final int kind;
    public final O0.a0_2 $activAgId$delegate;
    public final String $value;

    public SetStringAction(String str, O0.a0_2 mutableState, int i) {
        this.kind = i;
        this.$value = str;
        this.$activAgId$delegate = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.$activAgId$delegate.setValue(this.$value);
                break;
            default:
                this.$activAgId$delegate.setValue(this.$value);
                break;
        }
        return Vb.r_2.a;
    }
}
