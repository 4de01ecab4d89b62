package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for BenefitsRepository.loadFromDisk; value receives the result of the suspended step.
 */
public final class LoadFromDiskContinuation extends ContinuationImpl {
    public BenefitsRepository owner;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.loadFromDisk(this);
        return outcome;
    }

    public LoadFromDiskContinuation(BenefitsRepository repository, ContinuationImpl completion) {
        this.repository = repository;
        super(completion);
    }
}
