package app.session2;

public final class SyncSessionContinuation extends bc.c_2 {
    public CloudRouter L$0;

    public RouteTarget L$1;

    public String L$2;

    public Bd.q_2 L$3;

    public Object result;

    public int label;

    public final CloudRouter this$0;

    public SyncSessionContinuation(CloudRouter cloudRouter$, bc.c_2 completion) {
        super(completion);
        this.this$0 = cloudRouter$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Placeholder arguments are passed because discoverService reloads the router, target,
        // string and channel from the L$ fields.
        return this.this$0.discoverService(null, null, null, this);
    }
}
