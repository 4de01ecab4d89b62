/*
 * Holds the suspension state for QbotArtifactRepository.getArtifact: two untyped slots, the label
 * and the last result.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class OwnerContinuation extends ContinuationImpl {

    public final QbotArtifactRepository owner;
    public Object first;
    public Object second;
    public Object result;
    public int label;

    public OwnerContinuation(QbotArtifactRepository repository, ContinuationImpl completion) {
        super(completion);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        label |= 0x80000000;
        // Re-enters getArtifact with this object, so it continues from the saved label.
        return owner.getArtifact(null, this);
    }
}
