/*
 * Carries an ArtifactFileRequest across a suspension in ArtifactFileCache.showCached, storing the
 * resumed value and re-entering showCached with itself as the continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import app.model.ArtifactFileRequest;

public final class DeviceStateContinuation extends ContinuationImpl {

    public ArtifactFileRequest L$0;
    public java.lang.Object result;
    public int label;
    public final ArtifactFileCache owner;

    public DeviceStateContinuation(ArtifactFileCache owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        // Stored before re-entry so the resumed method finds the awaited value here.
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        return owner.showCached(null, this);
    }
}
