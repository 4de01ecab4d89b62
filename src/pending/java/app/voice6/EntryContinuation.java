package app.voice6;

import app.voice3.VoiceHistoryTimelinePage;

/**
 * Frame for BenefitsRepository.prepareResume keeping one timeline page entry across suspension.
 */
public final class EntryContinuation extends bc.c_2 {
    public BenefitsRepository owner;
    public VoiceHistoryTimelinePage entry;
    public Object value;
    public int label;
    public final BenefitsRepository repository;

    @Override
    public final Object n(Object value) {
        this.value = value;
        // sign bit marks a resumed call
        this.label |= Integer.MIN_VALUE;
        Object outcome = this.repository.prepareResume(this);
        return outcome;
    }

    public EntryContinuation(BenefitsRepository repository, bc.c_2 completion) {
        this.repository = repository;
        super(completion);
    }
}
