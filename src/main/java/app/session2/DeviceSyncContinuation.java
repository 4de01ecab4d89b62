/*
 * Preserves an object, an ArtifactFileRequest and a CacheIoException across a suspension of
 * ArtifactFileCache.handleInvalidatedArtifact, then re-enters that method with itself.
 */
package app.session2;

import app.cache2.CacheIoException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ArtifactFileRequest;

public final class DeviceSyncContinuation extends ContinuationImpl {

    public Object L$0;
    public ArtifactFileRequest L$1;
    /**
     * Keeps a CacheIoException across the suspension so the method still has it after resuming.
     */
    public CacheIoException L$2;
    public java.lang.Object result;
    public int label;
    public final ArtifactFileCache owner;

    public DeviceSyncContinuation(ArtifactFileCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.handleInvalidatedArtifact(null, null, this);
    }
}
