package app.chat;

/**
 * Calls the callback with the attachment; every kind currently takes the same path.
 */
public final class ActionInvoker3 implements jc.a_2 {
    public final int kind;
    public final jc.k_2 callback;
    public final Attachment argument;

    public ActionInvoker3(jc.k_2 cb, Attachment att, int kind) {
        this.kind = kind;
        this.callback = cb;
        this.argument = att;
    }

    @Override
    public final Object invoke() {
        // Kind 0 and other values behave the same way, so the value only sets apart instances.
        switch (this.kind) {
            case 0:
                this.callback.invoke(argument);
                break;
            default:
                this.callback.invoke(argument);
                break;
        }
        return Vb.r_2.a;
    }
}
