/*
 * Carries resumption state for QbotArtifactRepository.ensureCurrent2 and, once resumed, stores the
 * outcome and re-enters that method with itself as the only argument.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class EnsureCurrentContinuation extends ContinuationImpl {
    public Object result;
    public final QbotArtifactRepository repository;
    public int labelBits;

    /**
     * Unlike the other resumption holders here, it accepts any Continuation as completion, not
     * only a ContinuationImpl.
     */
    public EnsureCurrentContinuation(QbotArtifactRepository repository, Continuation completion) {
        super(completion);
        this.repository = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Marks the continuation as resumed before re-entering the suspend function.
        this.labelBits |= Integer.MIN_VALUE;
        return this.repository.ensureCurrent2(this);
    }
}
