package app.chat;

/**
 * Holds the locals of refreshComposerMetadata across suspension, including four long values.
 */
public final class FetchContinuation3 extends bc.c_2 {
    public SessionController L$0;
    public long J$0;
    public long J$1;
    public long J$2;
    public long J$3;
    public Object result;
    public int label;
    public final SessionController this$0;

    public FetchContinuation3(SessionController sessionController, bc.c_2 continuation) {
        super(continuation);
        this.this$0 = sessionController;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks a resume so the method continues from its saved label.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshComposerMetadata(this);
    }
}
