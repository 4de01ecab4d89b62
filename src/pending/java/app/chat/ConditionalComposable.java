package app.chat;

/**
 * Kind 0 shows the slot, wrapped through G0.v0_2.d when enabled and the picker local is false;
 * other kinds render a waveform.
 */
public final class ConditionalComposable implements jc.n_2 {
    public final int kind;
    public final boolean enabled;
    public final W0.d_2 content;

    public ConditionalComposable(boolean enabled, W0.d_2 slot, int kind) {
        this.kind = kind;
        this.enabled = enabled;
        this.content = slot;
    }

    @Override
    public final Object invoke(Object obj, Object other) {
        switch (this.kind) {
            case 0: {
                O0.p_2 c0 = (O0.p_2) obj;
                if ((((Number)other).intValue() & 3) == 2 && c0.E()) {
                    c0.Y();
                } else {
                    c0.e0(-563049016);
                    // Reads the picker local inside its own group so the branch below can switch
                    // without disturbing the slot groups.
                    boolean isInactive = this.enabled && !((Boolean)c0.k(ComposerActionsHost.pickerLocal)).booleanValue();
                    c0.q(false);
                    W0.d_2 slot = this.content;
                    // Each branch uses its own group key so switching between them replaces
                    // content rather than reusing the other branch's slots.
                    if (isInactive) {
                        c0.e0(-274590697);
                        G0.v0_2.d(null, slot, c0, 0, 1);
                        c0.q(false);
                    } else {
                        c0.e0(-274525101);
                        slot.invoke(c0, 0);
                        c0.q(false);
                    }
                }
                return Vb.r_2.a;
            }
            default: {
                O0.p_2 c1 = (O0.p_2) obj;
                if ((((Number)other).intValue() & 3) == 2 && c1.E()) {
                    c1.Y();
                } else {
                    W0.d_2 slot = this.content;
                    WaveformView.render(this.enabled, slot, c1, 0);
                }
                return Vb.r_2.a;
            }
        }
    }
}
