package requests;

/**
 * R8's merged holder that network.handler.Continuation builds by kind (kind 1, discarded before its throw) and
 * app.runnable.dispatch.TaskDispatcher chains through next; callers use only the constructor and these fields.
 */
public final class RequestQueue {
    public final int kind;
    public Object next;

    public RequestQueue(int kind) {
        this.kind = kind;
    }
}
