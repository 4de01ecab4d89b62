package app.chat;

import app.ui.WindowImeGeometry;
import kotlin.jvm.functions.Function0;

/**
 * Builds a SizeConfig from the current IME geometry and code height thresholds. Both modes are the
 * same.
 */
public final class SizeConfigFactory implements Function0 {
    public final O0.E_2 $codeHeightEpsilonPx;
    public final O0.E_2 $codeHideBreathCompletePx;
    public final O0.E_2 $codeMinLatchHeightPx;
    public final O0.a0_2 $codeMinVisibleHeightPx;
    public final O0.b1_2 $imeGeometry$delegate;
    public final int mode;

    public SizeConfigFactory(O0.a0_2 mutableState, O0.a0_2 mutableState2, O0.E_2 state3, O0.E_2 state4, O0.E_2 state5, int i) {
        this.mode = i;
        this.$imeGeometry$delegate = mutableState;
        this.$codeMinVisibleHeightPx = mutableState2;
        this.$codeHeightEpsilonPx = state3;
        this.$codeMinLatchHeightPx = state4;
        this.$codeHideBreathCompletePx = state5;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                // Reading every state here records each as a dependency, so any change builds a
                // new config.
                return new SizeConfig((WindowImeGeometry) this.$imeGeometry$delegate.getValue(), ((Number) this.$codeMinVisibleHeightPx.getValue()).intValue(),
                        ((Number) this.$codeHeightEpsilonPx.getValue()).intValue(), ((Number) this.$codeMinLatchHeightPx.getValue()).intValue(),
                        ((Number) this.$codeHideBreathCompletePx.getValue()).intValue());
            default:
                return new SizeConfig((WindowImeGeometry) this.$imeGeometry$delegate.getValue(), ((Number) this.$codeMinVisibleHeightPx.getValue()).intValue(),
                        ((Number) this.$codeHeightEpsilonPx.getValue()).intValue(), ((Number) this.$codeMinLatchHeightPx.getValue()).intValue(),
                        ((Number) this.$codeHideBreathCompletePx.getValue()).intValue());
        }
    }
}
