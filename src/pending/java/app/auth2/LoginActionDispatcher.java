package app.auth2;

import app.chat.VoiceComponents;

/**
 * Variant 0 renders the login button and any other value a menu row; flags has a different role in
 * each.
 */
public final class LoginActionDispatcher implements jc.n_2 {
    public final int variant;
    public final jc.a_2 action;
    public final a1.r_2 modifier;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final int flags;

    public LoginActionDispatcher(boolean firstFlag, boolean secondFlag, jc.a_2 action, a1.r_2 modifier, int flags) {
        this.variant = 0;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.action = action;
        this.modifier = modifier;
        this.flags = flags;
    }

    /**
     * The changed argument is not stored; only flags is kept.
     */
    public LoginActionDispatcher(jc.a_2 action, a1.r_2 modifier, boolean firstFlag, boolean secondFlag, int changed, int flags) {
        this.variant = 1;
        this.action = action;
        this.modifier = modifier;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        Vb.r_2 unit = Vb.r_2.a;
        switch (this.variant) {
            case 0: {
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Number) changedArg).intValue();
                // For the button, flags is merged with the changed mask of 1.
                int changed = O0.b_2.K(this.flags | 1);
                LoginScreen.LoginActionButton(this.firstFlag, this.secondFlag, this.action, this.modifier, composer, changed);
                break;
            }
            default: {
                O0.p_2 composer = (O0.p_2) composerArg;
                ((Number) changedArg).intValue();
                // The menu row takes flags as a separate last argument and gets a bare mask of 1.
                int changed = O0.b_2.K(1);
                VoiceComponents.showMenuRow(this.action, this.modifier, this.firstFlag, this.secondFlag, composer, changed, this.flags);
                break;
            }
        }
        return unit;
    }
}
