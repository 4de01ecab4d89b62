package requests;

/**
 * R8's merged holder that network.handler.Continuation builds by kind (kind 1, discarded before its throw) and
 * app.runnable.dispatch.TaskDispatcher chains through next (Guava's toString value holders, kind 17, holding value;
 * the boolean, Guava's unconditional flag, is read by no caller); callers use only the constructors and these fields.
 */
public final class RequestQueue {
    public final int kind;
    public Object next;
    public Object value;

    public RequestQueue(int kind) {
        this.kind = kind;
    }

    public RequestQueue(int kind, boolean unconditional) {
        this.kind = kind;
    }
}
