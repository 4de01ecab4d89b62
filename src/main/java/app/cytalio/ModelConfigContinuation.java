/*
 * Lets ChildScope.resolveArtifact pause and later continue, with the owning ChildScope fixed at
 * construction.
 */
package app.cytalio;

/**
 * Resume frame for ChildScope.resolveArtifact. L$0, L$1 and I$0 keep its locals between
 * suspensions.
 */
public final class ModelConfigContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public QbotArtifactRepository L$1;
    public int I$0;
    public int label;
    public final ChildScope this$0;
    public Object result;

    public ModelConfigContinuation(ChildScope artifactOwner, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = artifactOwner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        // Re-enters resolveArtifact with this frame, whose label and saved fields record where it
        // paused.
        return this.this$0.resolveArtifact(this);
    }
}
