/*
 * Saves a DownloadError across a suspension of ArtifactFileCache.rejectIndex and re-enters
 * rejectIndex with itself when resumed, passing the awaited value through result.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.DownloadError;

public final class ModelLoadContinuation extends ContinuationImpl {

    public DownloadError L$0;
    public java.lang.Object result;
    public int label;
    public final ArtifactFileCache owner;

    public ModelLoadContinuation(ArtifactFileCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Whatever rejectIndex returns is handed back unchanged to the resumer.
        return owner.rejectIndex(null, null, this);
    }
}
