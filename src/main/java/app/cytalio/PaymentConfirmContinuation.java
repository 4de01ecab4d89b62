/*
 * Keeps a suspended payment confirmation's state. On resume it stores the incoming result, sets
 * label's sign bit and calls confirmPaidRequest with this frame as its only argument.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspension frame for QbotRepository.confirmPayment; value receives the result passed in on
 * resume.
 */
public final class PaymentConfirmContinuation extends ContinuationImpl {

    public Object previous;
    public Object value;
    public int label;

    public final QbotRepository repository;

    public PaymentConfirmContinuation(final QbotRepository repository, final ContinuationImpl continuation) {
        super(continuation);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // OR-ing keeps label's lower bits, so only the sign bit changes.
        label |= Integer.MIN_VALUE;
        return repository.confirmPaidRequest(this);
    }
}
