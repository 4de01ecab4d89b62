package app.chat;

/**
 * Suspend frame for runImport; the spilled locals sit in the L fields.
 */
public final class RunImportContinuation extends bc.ContinuationImpl {
    public Object L$0;
    public jc.Function1 L$1;
    public Object L$2;
    public Object result;
    public int label;

    public RunImportContinuation(Zb.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // The high bit marks resumption, so runImport reads its state from here, not from the null
        // arguments.
        this.label |= Integer.MIN_VALUE;
        return ChatHelpers.runImport(null, null, null, null, null, null, this);
    }
}
