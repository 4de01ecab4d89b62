/*
 * Two-argument callback that writes its first Float into the held state and returns Unit. The
 * second argument is never read, and all three kind branches do the same write.
 */
package app.ui3;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import androidx.compose.runtime.FloatState;
import androidx.compose.runtime.MutableFloatState;

public final class FloatSetter implements Function2<Float, Float, Unit> {
    public final FloatState floatState;
    public final int kind;

    public FloatSetter(FloatState floatState, int kind) {
        this.kind = kind;
        this.floatState = floatState;
    }

    @Override
    public final Unit invoke(Float first, Float second) {
        Unit result;
        // Unboxing throws if the first argument is null. The held state must be a
        // MutableFloatState, or the casts below throw ClassCastException.
        float value = ((Float) first).floatValue();
        switch (kind) {
            case 0:
                float padding = HomeScreenKt.contentPaddingLarge;
                ((MutableFloatState) floatState).setFloatValue(value);
                result = Unit.INSTANCE;
                break;
            case 1:
                ((MutableFloatState) floatState).setFloatValue(value);
                result = Unit.INSTANCE;
                break;
            default:
                ((MutableFloatState) floatState).setFloatValue(value);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
