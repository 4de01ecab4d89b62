/*
 * Two-argument callback that forwards a pair of floats to RecordingStateMachine.updateDrag and
 * returns Unit. When callback is null it does nothing.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class FloatPairCallback implements Function2 {
    public final int kind;
    public final RecordingStateMachine callback;

    public FloatPairCallback(RecordingStateMachine callback, int kind) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        int kind = this.kind;
        // Both arguments must be Float. A null or another type throws during the cast or the
        // unboxing, before the switch runs and before callback is checked for null.
        float floatValue = (Float) first;
        float floatValue1 = (Float) second;
        switch (kind) {
            case 0: {
                RecordingStateMachine callback = this.callback;
                if (callback != null) {
                    callback.updateDrag(floatValue, floatValue1);
                }
                return Unit.INSTANCE;
            }
            default: {
                RecordingStateMachine callback = this.callback;
                if (callback != null) {
                    callback.updateDrag(floatValue, floatValue1);
                }
                return Unit.INSTANCE;
            }
        }
    }
}
