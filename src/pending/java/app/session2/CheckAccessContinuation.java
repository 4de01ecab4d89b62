package app.session2;

public final class CheckAccessContinuation extends bc.c_2 {
    public Object result;

    public int label;

    public final TurnItemStore this$0;

    public CheckAccessContinuation(TurnItemStore turnItemStore$, bc.c_2 completion) {
        super(completion);
        this.this$0 = turnItemStore$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // acquireTicket keeps no locals across suspension here, so only result and label carry
        // state.
        return this.this$0.acquireTicket(null, this);
    }
}
