package app.voice6;

/**
 * Frame for BenefitsRepository.interruptSubmit, keeping the key string across the suspension.
 */
public final class InterruptSubmitContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public String key;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.interruptSubmit(this);
        return outcome;
    }

    public InterruptSubmitContinuation(BenefitsRepository repository, Zb.d_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
