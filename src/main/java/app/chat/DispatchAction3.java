/*
 * Passes the captured thread to the captured callback when invoked; both switch branches do the
 * same, so the variant value has no effect on the result.
 */
package app.chat;

import app.model.ConversationThread;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class DispatchAction3 implements Function0<Object> {

    /**
     * Any value other than 0 takes the default branch.
     */
    public final int variant;

    public final Function1 callback;

    public final ConversationThread thread;

    public DispatchAction3(Function1 callback, ConversationThread thread, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.thread = thread;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.thread);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(this.thread);
                return Unit.INSTANCE;
        }
    }
}
