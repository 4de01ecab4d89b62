/*
 * Frame for HistoryCache.inputsArmed that keeps the notification and owner it works with across a
 * suspension.
 */
package app.session3;

import app.model.VmNotification;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public VmNotification notification;
    public Object folder;
    public int label;
    public final HistoryCache this$0;

    public FetchContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Flags a resume in the sign bit of label, keeps the awaited value in folder, then
        // re-enters inputsArmed.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.inputsArmed(null, this);
    }
}
