/*
 * Resumption frame for a suspended call to the repository's cacheProfileResponse, which re-enters
 * that method when the awaited result arrives.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DelegatingResumeContinuation extends ContinuationImpl {
    public int flags;
    public final QbotRepository this$0;
    public Object write;

    public DelegatingResumeContinuation(QbotRepository qbotRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.write = obj;
        // Sets the sign bit of flags before re-entering, which lets the callee tell a resumption
        // from a first call. The argument is null, so no fresh input goes in.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.cacheProfileResponse(null, this);
    }
}
