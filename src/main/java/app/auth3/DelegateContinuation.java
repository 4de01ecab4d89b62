/*
 * Resumable frame for AccountDeletionCleaner.clearPendingRecord, holding the value delivered on
 * resume.
 */
package app.auth3;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegateContinuation extends ContinuationImpl {
    public int label;
    public final AccountDeletionCleaner this$0;
    public Object result;

    public DelegateContinuation(AccountDeletionCleaner accountDeletionCleaner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = accountDeletionCleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flagging the sign bit of label marks this as a resume of this frame rather than a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.clearPendingRecord(this);
    }
}
