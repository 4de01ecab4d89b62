package app.session2;

public final class LoadSessionContinuation extends bc.c_2 {
    public Object L$0;

    public String L$1;

    public Object result;

    public int label;

    public final ConversationRepository this$0;

    public LoadSessionContinuation(ConversationRepository repository$, bc.c_2 completion) {
        super(completion);
        this.this$0 = repository$;
    }

    @Override
    public final Object n(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // The null argument is ignored on resume because loadSession restores its state from the
        // fields of this continuation.
        return this.this$0.loadSession(null, this);
    }
}
