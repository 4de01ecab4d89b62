package app.callbacks;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/*
 * Written for app.chat.ChatScreenContent (kind 2), which builds it over its send callback and
 * sending state and no file held the class.
 */

/** Kind 2: the send settled: the composer stops showing it as sending. */
public final class StateAction implements Function0<Object> {
    public final Function1 onSend;
    public final MutableState sendingState;
    public final int kind;

    public StateAction(Function1 onSend, MutableState sendingState, int kind) {
        this.onSend = onSend;
        this.sendingState = sendingState;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        this.sendingState.setValue(Boolean.FALSE);
        return Unit.INSTANCE;
    }
}
