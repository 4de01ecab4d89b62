/*
 * Holds the suspension state for QbotRepository.checkProfile, keeping only the label and the last
 * result.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReResultContinuation extends ContinuationImpl {

    public final QbotRepository owner;
    public Object result;
    public int label;

    public ReResultContinuation(QbotRepository repository, ContinuationImpl completion) {
        super(completion);
        owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // flag this continuation as resumed
        label |= 0x80000000;
        // Re-enters checkProfile with this object, so it resumes from the saved label.
        return owner.checkProfile(null, null, this);
    }
}
