/*
 * Callback that passes a step count to a value callback: one less for kind 0, one more for kind 1,
 * and the stored value unchanged for any other kind.
 */
package app.cytalio;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

public final class StepCounterAction implements Function0 {
    public final int kind;
    public final Function1 callback;
    public final int value;

    public StepCounterAction(int i10, int i11, Function1 valueCallback2) {
        this.kind = i11;
        this.callback = valueCallback2;
        this.value = i10;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                // With value 5, kind 0 sends 4 and kind 1 sends 6. At Integer.MIN_VALUE or
                // MAX_VALUE the int arithmetic wraps around.
                this.callback.invoke(Integer.valueOf(this.value - 1));
                return unit;
            case 1:
                this.callback.invoke(Integer.valueOf(this.value + 1));
                return unit;
            default:
                this.callback.invoke(Integer.valueOf(this.value));
                return unit;
        }
    }
}
