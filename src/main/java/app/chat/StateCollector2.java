/*
 * Flow collector in which the variant decides how each emitted value updates a single
 * MutableState.
 */
package app.chat;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.FlowCollector;
import androidx.compose.runtime.MutableState;

public final class StateCollector2 implements FlowCollector {
    // Selects which collector this shared lambda class implements.
    public final int variant;
    public final MutableState state;

    public StateCollector2(MutableState state, int variant) {
        this.variant = variant;
        this.state = state;
    }

    @Override
    public final Object emit(Object value, Continuation continuation) {
        Unit unit = Unit.INSTANCE;
        MutableState state = this.state;
        switch (this.variant) {
            case 0:
                {
                    // Variant 0 passes each non-null index to the callback currently stored in the
                    // state and drops null indexes.
                    Integer index = (Integer) value;
                    if (index != null) {
                        ((Function1) state.getValue()).invoke(index);
                    }
                    return unit;
                }
            case 1:
                // Works as a latch: true sets the state, while false leaves it unchanged, so a
                // value set here stays set.
                if ((Boolean) value) {
                    state.setValue(Boolean.TRUE);
                }
                return unit;
            default:
                // Same latch, driven by the second element of an emitted pair.
                if ((Boolean) ((kotlin.Pair) value).getSecond()) {
                    state.setValue(Boolean.TRUE);
                }
                return unit;
        }
    }
}
