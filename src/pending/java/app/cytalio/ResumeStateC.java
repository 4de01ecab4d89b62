package app.cytalio;

/**
 * Continuation for cacheProfile.
 */
public final class ResumeStateC extends bc.c_2 {
    public final QbotProfileRepository owner;
    public Object result;
    public int label;

    public ResumeStateC(QbotProfileRepository owner, bc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks a resumption of cacheProfile.
        this.label |= Integer.MIN_VALUE;
        return this.owner.cacheProfile(null, this);
    }
}
