package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for BenefitsRepository.loadPage that keeps a long timestamp across the suspension.
 */
public final class LoadPageContinuation extends ContinuationImpl {
    public BenefitsRepository owner;
    public long timestamp;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object invokeSuspend(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.loadPage(this);
        return outcome;
    }

    public LoadPageContinuation(BenefitsRepository repository, ContinuationImpl completion) {
        this.repository = repository;
        super(completion);
    }
}
