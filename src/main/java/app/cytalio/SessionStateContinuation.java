/*
 * Resume frame for DraftSyncCollector.emitUpdate, keeping the collector in L$0 between
 * suspensions.
 */
package app.cytalio;

public final class SessionStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public DraftSyncCollector L$0;
    public final DraftSyncCollector this$0;
    public Object result;

    public SessionStateContinuation(DraftSyncCollector draftSyncCollector, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.this$0 = draftSyncCollector;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters emitUpdate with this frame so it continues at the saved label.
        return this.this$0.emitUpdate(null, this);
    }
}
