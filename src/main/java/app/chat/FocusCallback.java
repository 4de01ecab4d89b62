package app.chat;

import androidx.compose.runtime.MutableState;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/*
 * Written for ChatScreenContent (kind 1, the input's focus callback), which builds it and no file
 * held the class; it waits in src/pending/java with that file.
 */

/** Kind 1: while the composer tracks focus, the input's focus lands in [focusState]. */
public final class FocusCallback implements Function1<Object, Object> {
    public final boolean trackFocus;
    public final MutableState focusState;
    public final int kind;

    public FocusCallback(boolean trackFocus, MutableState focusState, int kind) {
        this.trackFocus = trackFocus;
        this.focusState = focusState;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object focused) {
        if (this.trackFocus) {
            this.focusState.setValue(focused);
        }
        return Unit.INSTANCE;
    }
}
