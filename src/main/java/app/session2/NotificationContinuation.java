/*
 * Resumes EnvironmentRepository.publishStatusEvent with no saved locals, so only the delivered
 * result and the label carry over between suspensions.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class NotificationContinuation extends ContinuationImpl {

    public java.lang.Object result;
    public int label;
    public final EnvironmentRepository owner;

    public NotificationContinuation(EnvironmentRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Its return value, suspended or final, passes straight back to the resumer.
        return owner.publishStatusEvent(null, null, this);
    }
}
