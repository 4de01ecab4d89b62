/*
 * Runnable that hands the captured Argument to the callback each time it runs; both variant values
 * lead to the same single invoke, so variant does not change the effect.
 */
package app.chat;

import events.Argument;
import kotlin.jvm.functions.Function1;

public final class CallbackRunnable implements Runnable {
    public final Function1 callback;
    public final Argument argument;
    public final int variant;

    public CallbackRunnable(Function1 callback, Argument argument, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (variant) {
            case 0: {
                callback.invoke(argument);
                break;
            }
            default: {
                callback.invoke(argument);
            }
        }
    }
}
