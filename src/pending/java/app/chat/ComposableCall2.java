package app.chat;

/**
 * Restartable wrapper around four composables; the constructor used fixes kind and so the casts in
 * invoke.
 */
public final class ComposableCall2 implements jc.n_2 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final Object tertiary;
    public final boolean firstFlag;
    public final boolean secondFlag;
    public final boolean thirdFlag;
    public final Object extra;
    public final int changed;
    public final int defaults;

    /**
     * Kind 2: three strings, three flags and a composable slot.
     */
    public ComposableCall2(String primary, String secondary, String tertiary, boolean firstFlag, boolean secondFlag, boolean thirdFlag, W0.d_2 extra, int changed, int defaults) {
        this.kind = 2;
        this.primary = primary;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 3: string and flag pairs and a click action; here secondary and tertiary are strings.
     */
    public ComposableCall2(String primary, boolean firstFlag, String secondary, boolean secondFlag, String tertiary, boolean thirdFlag, jc.a_2 extra, int changed, int defaults) {
        this.kind = 3;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondary = secondary;
        this.secondFlag = secondFlag;
        this.tertiary = tertiary;
        this.thirdFlag = thirdFlag;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 1: the setting row, with two actions held in secondary and tertiary.
     */
    public ComposableCall2(String primary, boolean firstFlag, boolean secondFlag, boolean thirdFlag, jc.a_2 secondary, jc.a_2 tertiary, C8.o2_2 extra, int changed, int defaults) {
        this.kind = 1;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.changed = changed;
        this.defaults = defaults;
    }

    /**
     * Kind 0: the state section, where extra holds the modifier.
     */
    public ComposableCall2(ChatStateHolder primary, boolean firstFlag, jc.k_2 secondary, jc.k_2 tertiary, a1.r_2 extra, boolean secondFlag, boolean thirdFlag, int changed, int defaults) {
        this.kind = 0;
        this.primary = primary;
        this.firstFlag = firstFlag;
        this.secondary = secondary;
        this.tertiary = tertiary;
        this.extra = extra;
        this.secondFlag = secondFlag;
        this.thirdFlag = thirdFlag;
        this.changed = changed;
        this.defaults = defaults;
    }

    @Override
    public final Object invoke(Object composerObject, Object changedObject) {
        switch (this.kind) {
            case 0: {
                O0.p_2 composer = (O0.p_2) composerObject;
                // Bit 1 added to the saved changed mask forces the restarted call to recompose;
                // defaults passes through unchanged.
                int flags = O0.b_2.K(this.changed | 1);
                ChatStateViews.stateSection((ChatStateHolder) this.primary, this.firstFlag, (jc.k_2) this.secondary, (jc.k_2) this.tertiary, (a1.r_2) this.extra, this.secondFlag, this.thirdFlag, composer, flags, this.defaults);
                break;
            }
            case 1: {
                O0.p_2 composer = (O0.p_2) composerObject;
                int flags = O0.b_2.K(this.changed | 1);
                SettingRows.settingRow((String) this.primary, this.firstFlag, this.secondFlag, this.thirdFlag, (jc.a_2) this.secondary, (jc.a_2) this.tertiary, (C8.o2_2) this.extra, composer, flags, this.defaults);
                break;
            }
            case 2: {
                O0.p_2 composer = (O0.p_2) composerObject;
                int flags = O0.b_2.K(this.changed | 1);
                com.google.android.gms.internal.measurement.v1_2.d((String) this.primary, (String) this.secondary, (String) this.tertiary, this.firstFlag, this.secondFlag, this.thirdFlag, (W0.d_2) this.extra, composer, flags, this.defaults);
                break;
            }
            default: {
                O0.p_2 composer = (O0.p_2) composerObject;
                int flags = O0.b_2.K(this.changed | 1);
                com.google.android.gms.internal.measurement.v1_2.f((String) this.primary, this.firstFlag, (String) this.secondary, this.secondFlag, (String) this.tertiary, this.thirdFlag, (jc.a_2) this.extra, composer, flags, this.defaults);
                break;
            }
        }
        return Vb.r_2.a;
    }
}
