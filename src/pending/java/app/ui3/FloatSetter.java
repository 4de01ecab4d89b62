package app.ui3;

import app.cytalio.QbotListItems;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import material.StyleSpec;
import androidx.compose.runtime.FloatState;

/**
 * Writes the incoming float to the state; all kinds set the same value.
 */
public final class FloatSetter implements Function2 {
    public final FloatState floatState;
    public final int kind;

    public FloatSetter(FloatState floatState, int kind) {
        this.kind = kind;
        this.floatState = floatState;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        Unit result;
        float value = ((Float) first).floatValue();
        switch (kind) {
            case 0:
                // The values read in cases 0 and 2 are not used afterwards.
                float padding = HomeScreenKt.contentPaddingLarge;
                floatState.setFloatValue(value);
                result = Unit.INSTANCE;
                break;
            case 1:
                floatState.setFloatValue(value);
                result = Unit.INSTANCE;
                break;
            default:
                StyleSpec style = QbotListItems.listStyle;
                floatState.setFloatValue(value);
                result = Unit.INSTANCE;
                break;
        }
        return result;
    }
}
