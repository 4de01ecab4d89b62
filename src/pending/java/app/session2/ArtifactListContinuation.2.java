/*
 * Keeps an object, a string and a Mutex across a suspension of ArtifactRepository.markReady, then
 * re-enters markReady with itself once resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ArtifactListContinuation extends ContinuationImpl {

    public Object L$0;
    public String L$1;
    /**
     * The Mutex stays reachable here while the coroutine is suspended.
     */
    public Mutex L$2;
    public java.lang.Object result;
    public int label;
    public final ArtifactRepository owner;

    public ArtifactListContinuation(ArtifactRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.markReady(null, this);
    }
}
