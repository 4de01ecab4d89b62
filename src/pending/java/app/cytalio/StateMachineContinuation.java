package app.cytalio;

/**
 * Resume point for waitForLease; it stores the resumed value and re-enters that method.
 */
public final class StateMachineContinuation extends bc.c_2 {
    public QbotRepository2 spilledOwner;
    public Object value;
    public final QbotRepository2 owner;
    public int result;

    public StateMachineContinuation(QbotRepository2 repository, bc.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = repository;
    }

    @Override
    public final Object n(Object obj) {
        this.value = obj;
        // Setting the sign bit marks this frame as resumed so the re-entered method continues
        // rather than restarting.
        this.result |= Integer.MIN_VALUE;
        return this.owner.waitForLease(this);
    }
}
