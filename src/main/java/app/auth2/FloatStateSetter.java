/*
 * One-argument callback that writes into a shared MutableFloatState, with the kind fixed at
 * construction choosing how the argument is read. Kind 0 takes a plain Float, kinds 1 and 3 take
 * the width of an IntSize, and kind 2 takes an animation's current value. Any other kind writes
 * nothing and returns whether the stored float exceeds 1.
 */
package app.auth2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import androidx.compose.runtime.MutableFloatState;
import androidx.compose.ui.unit.IntSize;
import androidx.compose.ui.geometry.Offset;
import androidx.compose.animation.core.AnimationScope;

public final class FloatStateSetter implements Function1<Object, Object> {
    public final MutableFloatState $navigator;
    public final int $kind_0;

    public FloatStateSetter(MutableFloatState navigator, int i) {
        this.$kind_0 = i;
        this.$navigator = navigator;
    }

    @Override
    public final Object invoke(Object res) {
        switch (this.$kind_0) {
            case 0:
                float currentStep = ((Float) res).floatValue();
                float sectionSpacing = LoginScreen.SectionSpacing;
                this.$navigator.setFloatValue(currentStep);
                return Unit.INSTANCE;
            case 1:
            case 3:
                // The shift takes the high 32 bits of the packed IntSize, which hold its width. A
                // width below 1, such as 0, is clamped to 1.0f, while 320 is stored as 320.0f.
                float totalSteps = (int) (((IntSize) res).getPackedValue() >> 32);
                this.$navigator.setFloatValue(totalSteps < 1.0f ? 1.0f : totalSteps);
                return Unit.INSTANCE;
            case 2:
                float targetStep = ((Number) ((AnimationScope) res).getValue()).floatValue();
                this.$navigator.setFloatValue(targetStep);
                return Unit.INSTANCE;
            default:
                Offset composeNode = (Offset) res;
                // Returns a Boolean rather than Unit. For example, a stored 1.5f gives true and
                // exactly 1.0f gives false.
                return this.$navigator.getFloatValue() > 1.0f;
        }
    }
}
