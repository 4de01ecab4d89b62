package app.chat;

import app.navigation.NavigationEntry;

/**
 * Recomposition callback for renderServiceCall; all four branches do the same thing.
 */
public final class ServiceCallLambda implements jc.n_2 {
    public final int actionKind;
    public final String $title;
    public final String $value;
    public final boolean $active;
    public final NavigationEntry $state;
    public final int $$changed;

    public ServiceCallLambda(String str, String str2, boolean z, NavigationEntry navigationEntry, int i, int actionKind) {
        this.actionKind = actionKind;
        this.$title = str;
        this.$value = str2;
        this.$active = z;
        this.$state = navigationEntry;
        this.$$changed = i;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.actionKind) {
            case 0:
                ((Integer) obj2).intValue();
                // Sets the force bit on the captured changed flags before passing them on.
                int changed = O0.b_2.K(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (O0.p_2) obj, changed);
                return Vb.r_2.a;
            case 1:
                ((Integer) obj2).intValue();
                int changed2 = O0.b_2.K(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (O0.p_2) obj, changed2);
                return Vb.r_2.a;
            case 2:
                ((Integer) obj2).intValue();
                int changed3 = O0.b_2.K(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (O0.p_2) obj, changed3);
                return Vb.r_2.a;
            default:
                ((Integer) obj2).intValue();
                int changed4 = O0.b_2.K(this.$$changed | 1);
                ByteImageComposable.renderServiceCall(this.$title, this.$value, this.$active, this.$state, (O0.p_2) obj, changed4);
                return Vb.r_2.a;
        }
    }
}
