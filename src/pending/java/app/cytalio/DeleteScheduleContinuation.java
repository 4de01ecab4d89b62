package app.cytalio;

/**
 * Keeps the target repository and key so deleteSchedule can carry on after it resumes.
 */
public final class DeleteScheduleContinuation extends bc.c_2 {
    public QbotRepository2 target;
    public String key;
    public Object result;
    public int labelBits;
    public final QbotRepository2 owner;

    public DeleteScheduleContinuation(QbotRepository2 owner, bc.c_2 completion) {
        this.owner = owner;
        super(completion);
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.owner.deleteSchedule(null, this);
    }
}
