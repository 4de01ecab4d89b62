package app.auth2;

/**
 * Writes a float into the navigator state. The kind chooses how the float is taken out of the
 * argument.
 */
public final class FloatStateSetter implements jc.k_2 {
    public final O0.f0_2 $navigator;
    public final int $kind_0;

    public FloatStateSetter(O0.f0_2 navigator, int i) {
        this.$kind_0 = i;
        this.$navigator = navigator;
    }

    @Override
    public final Object invoke(Object res) {
        switch (this.$kind_0) {
            case 0:
                float currentStep = ((Float) res).floatValue();
                float sectionSpacing = LoginScreen.SectionSpacing;
                this.$navigator.h(currentStep);
                return Vb.r_2.a;
            case 1:
            case 3:
                // The upper 32 bits of the packed value are taken as an int, then clamped to at
                // least 1. For example, 0 becomes 1.0 and 5 stays 5.0.
                float totalSteps = (int) (((W1.l_2) res).a >> 32);
                this.$navigator.h(totalSteps < 1.0f ? 1.0f : totalSteps);
                return Vb.r_2.a;
            case 2:
                float targetStep = ((Number) ((i0.j) res).e.getValue()).floatValue();
                this.$navigator.h(targetStep);
                return Vb.r_2.a;
            default:
                g1.b_2 composeNode = (g1.b_2) res;
                // Returns whether the current value is above 1, and makes no write.
                return this.$navigator.f() > 1.0f;
        }
    }
}
