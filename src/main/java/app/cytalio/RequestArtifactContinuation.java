/*
 * Carries resumption state for QbotArtifactRepository.requestArtifact and, on resume, re-enters it
 * with four null arguments and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RequestArtifactContinuation extends ContinuationImpl {
    public Object result;
    public Object input;
    public final QbotArtifactRepository repository;
    public int labelBits;

    public RequestArtifactContinuation(QbotArtifactRepository repository, ContinuationImpl completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        // The resumed outcome goes into input, while result is never written here.
        this.input = value;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.requestArtifact(null, null, null, null, this);
    }
}
