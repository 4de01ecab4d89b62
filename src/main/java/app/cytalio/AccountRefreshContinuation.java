/*
 * Holds the paused state of QbotRepository.applyLifecycleState so the call can continue where it
 * stopped once an awaited value arrives.
 */
package app.cytalio;

/**
 * Resume frame for applyLifecycleState on the captured QbotRepository.
 */
public final class AccountRefreshContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final QbotRepository this$0;

    public AccountRefreshContinuation(QbotRepository qbotRepository2, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = qbotRepository2;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label marks this frame as being resumed, so the re-entered
        // function reuses it.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.applyLifecycleState(null, this);
    }
}
