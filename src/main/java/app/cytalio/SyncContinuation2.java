/*
 * Suspension frame for QbotQuestionManager.refreshDeferred, carrying an untyped value, a Marker,
 * an ItemHolder and an int across suspensions with the awaited result and step label.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SyncContinuation2 extends ContinuationImpl {
    public final QbotQuestionManager owner;
    public Object L$0;
    public Marker L$1;
    public ItemHolder L$2;
    public int I$0;
    public Object result;
    public int label;

    public SyncContinuation2(QbotQuestionManager qbotQuestionManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotQuestionManager;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the sign bit, e.g. label 1 becomes Integer.MIN_VALUE + 1, before refreshDeferred is
        // re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshDeferred(null, 0, null, this);
    }
}
