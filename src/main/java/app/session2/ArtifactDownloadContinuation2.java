/*
 * Saves the progress of LiveActivityTokenUnregistrar.unregisterOwnerBindings so it can pick up
 * after a suspension, and re-enters that method with itself once resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ArtifactDownloadContinuation2 extends ContinuationImpl {

    public Object L$0;
    public String L$1;
    /**
     * A Mutex kept across the suspension, alongside an object and a string.
     */
    public Mutex L$2;
    public java.lang.Object result;
    public int label;
    public final LiveActivityTokenUnregistrar owner;

    public ArtifactDownloadContinuation2(LiveActivityTokenUnregistrar owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.unregisterOwnerBindings(null, this);
    }
}
