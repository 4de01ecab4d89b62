package app.chat;

/**
 * Passes the captured flag and value to the callback, and does nothing when the callback is null.
 */
public final class BoolLongCallbackInvoker implements jc.a_2 {
    public final jc.n_2 callback;
    public final boolean flag;
    public final long value;

    public BoolLongCallbackInvoker(jc.n_2 callback, boolean flag, long value) {
        this.callback = callback;
        this.flag = flag;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        if (this.callback != null) {
            this.callback.invoke(Boolean.valueOf(this.flag), Long.valueOf(this.value));
        }
        return Vb.r_2.a;
    }
}
