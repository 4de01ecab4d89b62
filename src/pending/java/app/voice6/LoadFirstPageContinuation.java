package app.voice6;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Frame for BenefitsRepository.loadFirstPage saving the key string across suspension.
 */
public final class LoadFirstPageContinuation extends ContinuationImpl {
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
        // Passing null is valid on resume because the key is held in this frame.
        return this.repository.loadFirstPage(null, this);
    }

    public LoadFirstPageContinuation(BenefitsRepository repository, ContinuationImpl completion) {
        this.repository = repository;
        super(completion);
    }
}
