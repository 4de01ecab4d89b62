/*
 * Saves one object across a suspension of ChatMonitor.getProfile and calls getProfile again with
 * itself once the awaited value arrives.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProfileFetchContinuation2 extends ContinuationImpl {

    public Object L$0;
    public java.lang.Object result;
    public int label;
    public final ChatMonitor owner;

    /**
     * The parent supplies the context and receives the final result.
     */
    public ProfileFetchContinuation2(ChatMonitor owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.getProfile(null, this);
    }
}
