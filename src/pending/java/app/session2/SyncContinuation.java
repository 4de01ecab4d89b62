package app.session2;

/**
 * Frame for SyncEngine.sync; key holds a lock-like object that must be kept while suspended.
 */
public final class SyncContinuation extends bc.c_2 {
    public Object holder;
    public String name;
    public Object item;
    public Kd.c_2 key;
    public Object result;
    public int state;
    public final SyncEngine engine;

    public SyncContinuation(SyncEngine engine, bc.c_2 continuation) {
        super(continuation);
        this.engine = engine;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Marks the frame as resuming so sync picks up at its recorded step.
        this.state |= Integer.MIN_VALUE;
        return this.engine.sync(null, null, this);
    }
}
