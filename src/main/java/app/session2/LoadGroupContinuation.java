/*
 * Resumption frame for AuthRepository.resolveAvatarUrl that keeps two strings, the state label and
 * the latest result across a suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadGroupContinuation extends ContinuationImpl {
    /**
     * Both strings stay reachable here while resolveAvatarUrl is suspended.
     */
    public String L$0;
    public String L$1;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public LoadGroupContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells resolveAvatarUrl to reuse this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveAvatarUrl(null, null, null, this);
    }
}
