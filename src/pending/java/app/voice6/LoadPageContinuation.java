package app.voice6;

/**
 * Frame for BenefitsRepository.loadPage that keeps a long timestamp across the suspension.
 */
public final class LoadPageContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public long timestamp;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.loadPage(this);
        return outcome;
    }

    public LoadPageContinuation(BenefitsRepository repository, bc.c_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
