/*
 * A no-argument action that passes one stored string to a stored callback. Every kind from 0 to 8,
 * and every other value, makes that same call, so kind does not change the result.
 */
package app.cytalio;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class StringDispatch implements Function0<Object> {
    public final int kind;
    public final Function1 callback;
    public final String value;

    public StringDispatch(Function1 callback, String value, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // The callback's return value is discarded and invoke returns Unit. A null
                // callback fails with NullPointerException.
                callback.invoke(value);
                break;
            case 1:
                callback.invoke(value);
                break;
            case 2:
                callback.invoke(value);
                break;
            case 3:
                callback.invoke(value);
                break;
            case 4:
                callback.invoke(value);
                break;
            case 5:
                callback.invoke(value);
                break;
            case 6:
                callback.invoke(value);
                break;
            case 7:
                callback.invoke(value);
                break;
            case 8:
                callback.invoke(value);
                break;
            default:
                callback.invoke(value);
                break;
        }
        return Unit.INSTANCE;
    }
}
