package app.chat;

import app.settings.SettingsScreenKt;

/**
 * Composable lambda shared by two screens; kind 0 draws the back navigation bar and any other
 * value draws the legal links section.
 */
public final class ChatContentLambda implements jc.n_2 {
    public final int kind;
    public final jc.a_2 onAction;
    public final jc.n_2 content;

    public ChatContentLambda(jc.a_2 onAction, jc.n_2 content, int changed, int kind) {
        this.kind = kind;
        this.onAction = onAction;
        this.content = content;
    }

    @Override // jc.n_2
    public final Object invoke(Object composerArg, Object changedArg) {
        int kind = this.kind;
        O0.p_2 composer = (O0.p_2) composerArg;
        switch (kind) {
            case 0: {
                // The two branches pass different changed flags, 49 and 1, to their composables;
                // they are not interchangeable.
                int flags = O0.b_2.K(49);
                ComposerScreenKt.BackNavigationBar(this.onAction, this.content, composer, flags);
                break;
            }
            default: {
                int flags = O0.b_2.K(1);
                SettingsScreenKt.LegalLinksSection(this.onAction, this.content, composer, flags);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
