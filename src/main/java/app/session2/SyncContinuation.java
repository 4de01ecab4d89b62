/*
 * Resume frame for SyncEngine.sync. It keeps a holder, a name, an item and a Mutex while the sync
 * is suspended, then re-enters sync with itself.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class SyncContinuation extends ContinuationImpl {
    public Object holder;
    public String name;
    public Object item;
    public Mutex key;
    public Object result;
    public int state;
    public final SyncEngine engine;

    public SyncContinuation(SyncEngine engine, ContinuationImpl continuation) {
        super(continuation);
        this.engine = engine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state tells sync that this frame is resuming.
        this.state |= Integer.MIN_VALUE;
        return this.engine.sync(null, null, this);
    }
}
