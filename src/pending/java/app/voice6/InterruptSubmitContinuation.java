package app.voice6;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for BenefitsRepository.interruptSubmit, keeping the key string across the suspension.
 */
public final class InterruptSubmitContinuation extends ContinuationImpl {
    public BenefitsRepository owner;
    public String key;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.interruptSubmit(this);
        return outcome;
    }

    public InterruptSubmitContinuation(BenefitsRepository repository, Continuation completion) {
        this.repository = repository;
        super(completion);
    }
}
