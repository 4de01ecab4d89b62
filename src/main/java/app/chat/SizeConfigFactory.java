package app.chat;

import app.ui.WindowImeGeometry;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

/**
 * Builds a SizeConfig from the current IME geometry and code height thresholds. Both modes are the
 * same.
 */
public final class SizeConfigFactory implements Function0 {
    public final State $codeHeightEpsilonPx;
    public final State $codeHideBreathCompletePx;
    public final State $codeMinLatchHeightPx;
    public final MutableState $codeMinVisibleHeightPx;
    public final State $imeGeometry$delegate;
    public final int mode;

    public SizeConfigFactory(MutableState mutableState, MutableState mutableState2, State state3, State state4, State state5, int i) {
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
