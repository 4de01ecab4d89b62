/*
 * Suspension frame for QbotRepository.admitInput: between suspensions it keeps the repository, the
 * last awaited result, the step label and two saved values, one of them a QbotAdmission.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotAdmission;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AdmissionContinuation extends ContinuationImpl {
    public Object L$0;
    public QbotAdmission admission;
    public final QbotRepository owner;
    public Object result;
    public int label;

    public AdmissionContinuation(QbotRepository qbotRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Keeps the step bits and sets the sign bit, e.g. label 1 becomes Integer.MIN_VALUE + 1,
        // marking the frame as resuming before admitInput is re-entered with it.
        this.label |= Integer.MIN_VALUE;
        return this.owner.admitInput(null, this);
    }
}
