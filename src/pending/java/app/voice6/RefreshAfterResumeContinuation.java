package app.voice6;

/**
 * Frame for BenefitsRepository.refreshAfterResume holding the pending result.
 */
public final class RefreshAfterResumeContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.refreshAfterResume(this);
        return outcome;
    }

    public RefreshAfterResumeContinuation(BenefitsRepository repository, bc.c_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
