/*
 * Saved state for a suspended ChatHelpers.runImport call, keeping three locals, one of them a
 * Function1, across suspension.
 */
package app.chat;

public final class RunImportContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public kotlin.jvm.functions.Function1 L$1;
    public Object L$2;
    public Object result;
    public int label;

    public RunImportContinuation(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Sets the top bit of label to flag a resume, then re-enters runImport with this object.
        return ChatHelpers.runImport(null, null, null, null, null, null, this);
    }
}
