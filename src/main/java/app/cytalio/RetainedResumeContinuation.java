/*
 * Resumption frame for a suspended ChildScope.updateArtifactReference call. It saves names, a
 * revision number, a host id and several objects across the suspension.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RetainedResumeContinuation extends ContinuationImpl {
    public Object afterProvider;
    public Object existing;
    public int flags;
    public String fromName;
    public long fromRevision;
    public Object retained;
    public Object result;
    public final ChildScope this$0;
    public int toHostId;

    public RetainedResumeContinuation(ChildScope artifactOwner, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = artifactOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of flags, then re-enters with zeros and nulls for every parameter. The
        // fields saved in this frame hold what the resumed call needs.
        this.flags |= Integer.MIN_VALUE;
        return this.this$0.updateArtifactReference(0, null, null, null, 0L, this);
    }
}
