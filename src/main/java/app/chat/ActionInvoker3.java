/*
 * Binds one attachment to a one-argument callback so it can run later as a no-argument action.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ActionInvoker3 implements Function0<Object> {
    public final int kind;
    public final Function1 callback;
    public final Attachment argument;

    public ActionInvoker3(Function1 cb, Attachment att, int kind) {
        this.kind = kind;
        this.callback = cb;
        this.argument = att;
    }

    @Override
    public final Object invoke() {
        // Every kind passes the same attachment to the callback and then returns Unit, so kind
        // does not change the outcome.
        switch (this.kind) {
            case 0:
                this.callback.invoke(argument);
                break;
            default:
                this.callback.invoke(argument);
                break;
        }
        return Unit.INSTANCE;
    }
}
