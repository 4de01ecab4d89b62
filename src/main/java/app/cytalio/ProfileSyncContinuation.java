/*
 * Suspension frame for QbotProfileSync2.isStillValid that keeps a previous instance, an account
 * id, a key, a token and an index across suspensions. Resuming records the result, sets the sign
 * bit of stateFlags and calls isStillValid with three nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ProfileSyncContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotProfileSync2 previous;
    public String accountId;
    public String key;
    public String token;
    public int index;
    public Object result;
    public int stateFlags;
    public final QbotProfileSync2 owner;

    public ProfileSyncContinuation(QbotProfileSync2 qbotProfileSync2, Continuation continuation) {
        super(continuation);
        this.owner = qbotProfileSync2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.isStillValid(null, null, null, this);
    }
}
