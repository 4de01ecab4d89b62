package app.voice5;

import app.settings.NavigationDrawerContent;

/**
 * Restart body for two toggle rows, chosen by variant: the voice toggle for 0, the benefits row
 * otherwise.
 */
public final class LabelComposable implements jc.n_2 {
    public final int variant;
    public final String title;
    public final boolean checked;
    public final jc.a_2 onCheckedChange;
    public final int changed;

    public LabelComposable(String title, boolean checked, jc.a_2 onCheckedChange, int changed, int variant) {
        this.variant = variant;
        this.title = title;
        this.checked = checked;
        this.onCheckedChange = onCheckedChange;
        this.changed = changed;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        O0.p_2 composer = (O0.p_2) composerArg;
        Integer integer = (Integer) changedArg;
        switch (this.variant) {
            case 0:
                {
                    integer.getClass();
                    // Bit 1 is forced on so the restarted call recomposes with the saved flags.
                    int flags = O0.b_2.K(this.changed | 1);
                    VoiceprintSettingsKt.voiceToggle(this.title, this.checked, this.onCheckedChange, composer, flags);
                    break;
                }
            default:
                {
                    integer.intValue();
                    int flags = O0.b_2.K(this.changed | 1);
                    // Same three arguments reused for another screen's row, so the two signatures
                    // must stay aligned.
                    NavigationDrawerContent.BenefitsRow(this.title, this.checked, this.onCheckedChange, composer, flags);
                    break;
                }
        }
        return Vb.r_2.a;
    }
}
