/*
 * Lets DemoSessionRepository.prefetchConfig resume after a suspension by keeping its repository
 * and a string, then calling prefetchConfig again with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigLoadContinuation extends ContinuationImpl {

    public DemoSessionRepository L$0;
    public String L$1;
    public java.lang.Object result;
    public int label;
    public final DemoSessionRepository owner;

    public ConfigLoadContinuation(DemoSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        // With the sign bit set, the low bits still hold the state, so label 1 reads as
        // -2147483647.
        this.label |= Integer.MIN_VALUE;
        return owner.prefetchConfig(null, this);
    }
}
