/*
 * Holds an object, an ArtifactFileRequest, a Function4, a Mutex and a long across a suspension of
 * ArtifactFileCache.saveArtifact, and re-enters saveArtifact with itself when resumed.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ArtifactFileRequest;
import kotlin.jvm.functions.Function4;
import kotlinx.coroutines.sync.Mutex;

public final class SessionStateContinuation extends ContinuationImpl {

    public Object L$0;
    public ArtifactFileRequest L$1;
    public Function4 L$2;
    /**
     * A Mutex kept across the suspension alongside the request and the four-argument function.
     */
    public Mutex L$3;
    public long J$0;
    public java.lang.Object result;
    public int label;
    public final ArtifactFileCache owner;

    public SessionStateContinuation(ArtifactFileCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.saveArtifact(null, null, this);
    }
}
