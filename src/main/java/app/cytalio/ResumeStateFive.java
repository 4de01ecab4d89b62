/*
 * Holds the resume state for QbotRepository.cachePage, with four untyped slots, argD to argG,
 * beside result and label. Resuming saves the result, sets label's sign bit and calls cachePage on
 * the owner with two nulls and this object.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeStateFive extends ContinuationImpl {
    public final QbotRepository owner;
    public Object argD;
    public Object argE;
    public Object argF;
    public Object argG;
    public Object result;
    public int label;

    public ResumeStateFive(QbotRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.cachePage(null, null, this);
    }
}
