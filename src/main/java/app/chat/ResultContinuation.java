/*
 * Continuation frame for SessionController.awaitHeartbeat. On resume it stores the result, sets
 * the sign bit of label and calls awaitHeartbeat on the target again with 0 and itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public SessionController owner;
    public Object result;
    public int label;
    public final SessionController target;

    public ResultContinuation(SessionController target, ContinuationImpl completion) {
        super(completion);
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        label |= Integer.MIN_VALUE;
        return target.awaitHeartbeat(0L, this);
    }
}
