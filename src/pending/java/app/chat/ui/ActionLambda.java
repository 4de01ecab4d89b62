package app.chat.ui;

import app.cytalio.IdentityUi;

/**
 * Re-invokes ActionButton (kind 0) or IdentityContent (any other kind) with the captured
 * arguments.
 */
public final class ActionLambda implements jc.n_2 {
    // Selects which composable this lambda re-invokes.
    public final int kind;
    public final String label;
    public final a1.r_2 config;
    public final W0.d_2 style;
    public final int count;
    public final int flags;

    public ActionLambda(String label, a1.r_2 config, W0.d_2 style, int count, int flags, int kind) {
        this.kind = kind;
        this.label = label;
        this.config = config;
        this.style = style;
        this.count = count;
        this.flags = flags;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        switch (kind) {
            case 0: {
                O0.p_2 composer = (O0.p_2) first;
                ((Integer) second).getClass();
                // count supplies the changed flags, with bit 0 set, and flags is passed through
                // unchanged.
                int changed = O0.b_2.K(count | 1);
                CaptchaWebViewClient.ActionButton(label, config, style, composer, changed, flags);
                break;
            }
            case 1: {
                O0.p_2 composer = (O0.p_2) first;
                ((Integer) second).getClass();
                int changed = O0.b_2.K(count | 1);
                IdentityUi.IdentityContent(label, config, style, composer, changed, flags);
                break;
            }
            // Same call as kind 1, so kinds 1 and above render alike.
            default: {
                O0.p_2 composer = (O0.p_2) first;
                ((Integer) second).getClass();
                int changed = O0.b_2.K(count | 1);
                IdentityUi.IdentityContent(label, config, style, composer, changed, flags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
