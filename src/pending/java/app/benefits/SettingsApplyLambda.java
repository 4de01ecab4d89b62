package app.benefits;

import app.invitation.InvitationSheetKt;

// Compose lambda
public final class SettingsApplyLambda implements jc.n_2 {
    public final boolean enabled;

    public final InvitationViewModel settings;

    public final boolean animated;

    public final long timeoutMillis;

    public final int mask;

    public SettingsApplyLambda(boolean enabled, InvitationViewModel invitationViewModel, boolean animated, long timeoutMillis, int mask) {
        this.enabled = enabled;
        this.settings = invitationViewModel;
        this.animated = animated;
        this.timeoutMillis = timeoutMillis;
        this.mask = mask;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        boolean enabled = this.enabled;
        InvitationViewModel settings = this.settings;
        boolean animated = this.animated;
        long timeoutMillis = this.timeoutMillis;

        O0.p_2 composer = (O0.p_2) p0;
        ((Number) p1).intValue();
        // Setting bit 0 of the stored mask forces the recompose flag; the incoming changed value
        // is ignored.
        int i = O0.b_2.K(this.mask | 1);
        InvitationSheetKt.InvitationCodeSheet(enabled, settings, animated, timeoutMillis, composer, i);

        return Vb.r_2.a;
    }
}
