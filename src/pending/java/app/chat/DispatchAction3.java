package app.chat;

import app.model.ConversationThread;

/**
 * Both variants invoke the callback with the stored thread, so the variant has no effect.
 */
public final class DispatchAction3 implements jc.a_2 {

    public final int variant;

    public final jc.k_2 callback;

    public final ConversationThread thread;

    public DispatchAction3(jc.k_2 callback, ConversationThread thread, int variant) {
        this.variant = variant;
        this.callback = callback;
        this.thread = thread;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(this.thread);
                return Vb.r_2.a;
            default:
                this.callback.invoke(this.thread);
                return Vb.r_2.a;
        }
    }
}
