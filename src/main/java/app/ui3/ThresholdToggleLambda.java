/*
 * No-argument callback whose result depends on kind. Kind 0 returns whether enabled is set and the
 * provider held in stateHolder yields more than 0.5. Kind 1 sets stateHolder to true when enabled.
 * Any other kind returns a Dp value boxed by ValueBoxes: the stored one when enabled, otherwise
 * zero.
 */
package app.ui3;

import app.ui.ValueBoxes;
import androidx.compose.ui.unit.Dp;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import androidx.compose.runtime.MutableState;

public final class ThresholdToggleLambda implements Function0 {
    public final int kind;
    public final boolean enabled;
    /**
     * Holds a different value type per kind (a provider function, a Boolean or a Dp), so kind and
     * state must be paired correctly at construction.
     */
    public final MutableState stateHolder;

    public ThresholdToggleLambda(boolean z, MutableState mutableState, int i) {
        this.kind = i;
        this.enabled = z;
        this.stateHolder = mutableState;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                boolean z = this.enabled;
                MutableState mutableState = this.stateHolder;
                return Boolean.valueOf(z && ((Number) ((Function0) mutableState.getValue()).invoke()).floatValue() > 0.5f);
            case 1:
                boolean z2 = this.enabled;
                MutableState mutableState2 = this.stateHolder;
                if (z2) {
                    mutableState2.setValue(Boolean.TRUE);
                }
                return Unit.INSTANCE;
            default:
                boolean z3 = this.enabled;
                MutableState mutableState3 = this.stateHolder;
                return ValueBoxes.dp(z3 ? ((Dp) mutableState3.getValue()).getValue() : 0.0f);
        }
    }
}
