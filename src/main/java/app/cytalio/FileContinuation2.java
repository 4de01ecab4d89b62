/*
 * Suspension frame for QbotRepository.uploadFile, keeping the repository, the awaited result, the
 * step label, a saved QbotFile and one untyped value between suspensions.
 */
package app.cytalio;

import com.alnevio.mobile.features.qbot.QbotFile;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FileContinuation2 extends ContinuationImpl {
    public Object L$0;
    public QbotFile file;
    public final QbotRepository owner;
    public Object result;
    public int label;

    public FileContinuation2(QbotRepository qbotRepository2, ContinuationImpl continuation) {
        super(continuation);
        this.owner = qbotRepository2;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Adds the sign bit to label without touching its step bits, marking the frame as
        // resuming.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadFile(null, null, this);
    }
}
