package app.cytalio;

/**
 * Saves the resumed result and re-enters readAccessCache with the saved state.
 */
public final class ReContinuation3 extends bc.c_2 {

    public Object result;
    public int state;
    public final QbotRepository owner;

    public ReContinuation3(QbotRepository owner, bc.c_2 continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // flag the continuation as resumed
        this.state |= Integer.MIN_VALUE;
        return this.owner.readAccessCache(null, this);
    }

}
