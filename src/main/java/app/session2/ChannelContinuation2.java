/*
 * Stores the string, list and ApiClient that EnvironmentRepository.applyChanges holds across a
 * suspension, and re-enters applyChanges with itself once the awaited value arrives.
 */
package app.session2;

import app.feedback.ApiClient;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChannelContinuation2 extends ContinuationImpl {

    public String L$0;
    public List L$1;
    public ApiClient L$2;
    public java.lang.Object result;
    public int label;
    public final EnvironmentRepository owner;

    /**
     * The parent continuation supplies the coroutine context and receives the final result.
     */
    public ChannelContinuation2(EnvironmentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.applyChanges(null, null, null, this);
    }
}
