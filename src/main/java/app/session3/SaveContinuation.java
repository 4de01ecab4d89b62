/*
 * Frame for HistoryCache.handleNotification that keeps a cursor, two long values and a flag across
 * a suspension.
 */
package app.session3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SaveContinuation extends ContinuationImpl {
    public HistoryCache owner;
    public String cursor;
    public long details;
    public long notification;
    public boolean force;
    public Object folder;
    public int label;
    public final HistoryCache this$0;

    public SaveContinuation(HistoryCache repository, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.folder = $result;
        // Marks a resume in the sign bit of label, with the awaited value in folder, then
        // re-enters handleNotification.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.handleNotification(null, this);
    }
}
