/*
 * Function2 in the Compose restart shape that calls ByteImageComposable.render again. It passes
 * three floats, a SlotOffsetCalculator, a flag, a modifier and three composable slots, all
 * captured at construction.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.ui.Modifier;
import androidx.compose.runtime.internal.ComposableLambdaImpl;

public final class LayoutAction implements Function2 {
    public final float firstValue;
    public final SlotOffsetCalculator calculator;
    public final float secondValue;
    public final float thirdValue;
    public final boolean flag;
    public final Modifier modifier;
    public final ComposableLambdaImpl firstSlot;
    public final ComposableLambdaImpl secondSlot;
    public final ComposableLambdaImpl thirdSlot;

    public LayoutAction(float firstValue, SlotOffsetCalculator calculator, float secondValue, float thirdValue, boolean flag, Modifier modifier, ComposableLambdaImpl firstSlot, ComposableLambdaImpl secondSlot, ComposableLambdaImpl thirdSlot, int changedFlags) {
        this.firstValue = firstValue;
        this.calculator = calculator;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.flag = flag;
        this.modifier = modifier;
        this.firstSlot = firstSlot;
        this.secondSlot = secondSlot;
        this.thirdSlot = thirdSlot;
    }

    @Override
    public final Object invoke(Object composerArg, Object changedArg) {
        // The Integer argument is only dereferenced, so a null throws here; its value is not used.
        Composer composer = (Composer) composerArg;
        ((Integer) changedArg).getClass();
        // The changed mask is a fixed constant, not the caller's flags, so every restart passes
        // the same value through updateChangedFlags.
        int changedInstance = RecomposeScopeImplKt.updateChangedFlags(115015681);
        ByteImageComposable.render(this.firstValue, this.calculator, this.secondValue, this.thirdValue, this.flag, this.modifier, this.firstSlot, this.secondSlot, this.thirdSlot, composer, changedInstance);
        return Unit.INSTANCE;
    }
}
