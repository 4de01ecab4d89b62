package app.voice6;

/**
 * Frame for BenefitsRepository.open holding the pending result.
 */
public final class OpenContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        return this.repository.open(this);
    }

    public OpenContinuation(BenefitsRepository repository, bc.c_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
