package app.feedback;

/**
 * Suspended-call state for verifyScopeCurrent; the fields hold its locals across suspension.
 */
public final class ChildScope extends bc.c_2 {
    public String path;
    public long offset;
    public String requestId;
    public ApiClient owner;
    public final ApiClient host;
    public Object result;
    public int stateLabel;

    public ChildScope(ApiClient outer, bc.c_2 continuation) {
        super(continuation);
        this.host = outer;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit tells verifyScopeCurrent this is a resumption rather than a fresh
        // call.
        this.stateLabel |= Integer.MIN_VALUE;
        return this.host.verifyScopeCurrent(0L, null, null, null, this);
    }
}
