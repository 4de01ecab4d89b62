package app.voice6;

/**
 * Frame for BenefitsRepository.bindSession, saving the key and a boolean across suspension.
 */
public final class BindSessionContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public String key;
    public boolean flag;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        // The first argument is null on re-entry; the saved key and flag are read from this frame.
        return this.repository.bindSession(null, this);
    }

    public BindSessionContinuation(BenefitsRepository repository, bc.c_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
