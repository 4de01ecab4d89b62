package app.auth2;

import app.chat.ChatMessageUtilsKt;
import app.settings.SettingsNoteKt;

/**
 * Recomposition lambda; kind chooses which text composable is re-invoked.
 */
public final class RouteDispatchAction implements jc.n_2 {
    public final int kind;
    public final a1.r_2 composable;
    public final String text;
    public final int $$changed;
    public final int $$changed1;

    /**
     * This overload always uses kind 0.
     */
    public RouteDispatchAction(int changed, int changed1, a1.r_2 composable, String str) {
        this.kind = 0;
        this.composable = composable;
        this.text = str;
        this.$$changed = changed;
        this.$$changed1 = changed1;
    }

    public RouteDispatchAction(String str, a1.r_2 composable, int i, int i2, int i3) {
        this.kind = i3;
        this.text = str;
        this.composable = composable;
        this.$$changed = i;
        this.$$changed1 = i2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.kind) {
            case 0:
                O0.p_2 composer = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                // OR-ing in 1 marks the call as forced recomposition, e.g. changed 6 gives 7.
                int updateChangedFlags = O0.b_2.K(this.$$changed | 1);
                int i = this.$$changed1;
                // Argument order here is flags, defaults mask, composer, modifier, text, which
                // differs from the field order.
                D5.a_2.a(updateChangedFlags, i, composer, this.composable, this.text);
                return Vb.r_2.a;
            case 1:
                O0.p_2 composer2 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags2 = O0.b_2.K(this.$$changed | 1);
                int i2 = this.$$changed1;
                ChatMessageUtilsKt.showWarningText(updateChangedFlags2, i2, composer2, this.composable, this.text);
                return Vb.r_2.a;
            default:
                O0.p_2 composer3 = (O0.p_2) obj;
                ((Integer) obj2).getClass();
                int updateChangedFlags3 = O0.b_2.K(this.$$changed | 1);
                int i3 = this.$$changed1;
                SettingsNoteKt.SettingsNoteText(updateChangedFlags3, i3, composer3, this.composable, this.text);
                return Vb.r_2.a;
        }
    }
}
