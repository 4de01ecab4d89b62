/*
 * Holds the cache, an ArtifactFileRequest and a Function4 across a suspension of
 * ArtifactFileCache.parseArtifact, and re-enters parseArtifact with itself once the awaited value
 * arrives.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ArtifactFileRequest;
import kotlin.jvm.functions.Function4;

public final class UploadContinuation extends ContinuationImpl {

    public ArtifactFileCache L$0;
    public ArtifactFileRequest L$1;
    /**
     * A four-argument function saved so it is still at hand after the resume.
     */
    public Function4 L$2;
    public java.lang.Object result;
    public int label;
    public final ArtifactFileCache owner;

    public UploadContinuation(ArtifactFileCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.parseArtifact(null, null, this);
    }
}
