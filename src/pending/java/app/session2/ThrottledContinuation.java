package app.session2;

/**
 * Keeps the resolver, a lock-like local and a string between resolveSource steps.
 */
public final class ThrottledContinuation extends bc.c_2 {
    public SourceResolver L$0;
    public Kd.a_2 L$1;
    public String L$2;
    public int label;
    public Object result;
    public final SourceResolver this$0;

    public ThrottledContinuation(SourceResolver sourceResolver, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = sourceResolver;
    }

    @Override
    public final Object n(Object obj) {
        // Stores the result and marks re-entry before resolveSource runs again with this object.
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveSource(this);
    }
}
