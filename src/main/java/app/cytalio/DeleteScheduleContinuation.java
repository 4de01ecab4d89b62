/*
 * Carries resumption state for QbotRepository.deleteSchedule; on resume it stores the outcome in
 * result and calls deleteSchedule again with a null first argument.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class DeleteScheduleContinuation extends ContinuationImpl {
    /**
     * target and key are never written by this class itself.
     */
    public QbotRepository target;
    public String key;
    public Object result;
    public int labelBits;
    public final QbotRepository owner;

    public DeleteScheduleContinuation(QbotRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.deleteSchedule(null, this);
    }
}
