/*
 * Suspension state for AccountDeletionCleanup.cleanupSession. It keeps the key, the key set, two
 * values, and the image and file lists across suspensions.
 */
package app.chat;

import java.util.List;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation2 extends ContinuationImpl {
    public Object result;
    public Object key;
    public Set keys;
    public Object first;
    public Object second;
    public List images;
    public List files;
    public Object continuationResult;
    public int labelBits;
    public final AccountDeletionCleanup owner;

    public ResultContinuation2(AccountDeletionCleanup owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.continuationResult = outcome;
        // Sets the sign bit of labelBits, then re-enters cleanupSession with null arguments and
        // this object, from which the call takes its saved state.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.cleanupSession(null, null, null, this);
    }
}
