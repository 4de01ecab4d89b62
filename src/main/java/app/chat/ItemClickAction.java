/*
 * Passes the captured RemoteEnvironment to callback when invoked, then returns Unit.
 */
package app.chat;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import app.model.RemoteEnvironment;

public final class ItemClickAction implements Function0 {
    /**
     * Every value, including ones outside 0–2, reaches the same callback call, so kind does not
     * change the behaviour.
     */
    public final int kind;
    public final Function1 callback;
    public final RemoteEnvironment item;

    public ItemClickAction(Function1 callback, RemoteEnvironment item, int kind) {
        this.kind = kind;
        this.callback = callback;
        this.item = item;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.callback.invoke(this.item);
                break;

            case 1:
                this.callback.invoke(this.item);
                break;

            case 2:
                this.callback.invoke(this.item);
                break;

            default:
                this.callback.invoke(this.item);
                break;
        }
        return Unit.INSTANCE;
    }
}
