/*
 * Resumable frame for AccountDeletionCleaner.retainPendingRecords. Besides the resumed value, it
 * holds a cleanup result and a key set for that method across suspension.
 */
package app.auth3;

import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FlowContinuation extends ContinuationImpl {
    public AccountDeletionLocalDataCleanupResult cleanupResult;
    public int label;
    public Object result;
    public final AccountDeletionCleaner this$0;
    public Set keys;

    public FlowContinuation(AccountDeletionCleaner accountDeletionCleaner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = accountDeletionCleaner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Both real arguments are passed as null; the call goes forward with this frame.
        return this.this$0.retainPendingRecords(null, null, this);
    }
}
