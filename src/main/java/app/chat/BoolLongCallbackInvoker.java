/*
 * Defers a two-argument callback with a fixed boolean and long, which are boxed only when the
 * callback runs.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

public final class BoolLongCallbackInvoker implements Function0<Object> {
    public final Function2 callback;
    public final boolean flag;
    public final long value;

    public BoolLongCallbackInvoker(Function2 callback, boolean flag, long value) {
        this.callback = callback;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        // A null callback makes the call a no-op that still returns Unit.
        if (this.callback != null) {
            this.callback.invoke(Boolean.valueOf(this.flag), Long.valueOf(this.value));
        }
        return Unit.INSTANCE;
    }
}
