package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for BenefitsRepository.open holding the pending result.
 */
public final class OpenContinuation extends ContinuationImpl {
    public BenefitsRepository owner;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.repository.open(this);
    }

    public OpenContinuation(BenefitsRepository repository, ContinuationImpl completion) {
        this.repository = repository;
        super(completion);
    }
}
