/*
 * Holds the resume state for the owner repository's cacheProfile. invokeSuspend saves the resume
 * result, sets the top bit of label and re-enters cacheProfile with a null argument and this
 * continuation.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateC extends ContinuationImpl {
    public final QbotProfileRepository owner;
    public Object result;
    public int label;

    public ResumeStateC(QbotProfileRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.cacheProfile(null, this);
    }
}
