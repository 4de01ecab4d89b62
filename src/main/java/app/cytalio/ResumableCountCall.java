/*
 * A continuation whose invokeSuspend stores the resume value and calls pollForSnapshot on the
 * owning repository again with itself as the only argument.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

/**
 * Saved state for QbotRepository.pollForSnapshot, including the index range reached before
 * suspending.
 */
public final class ResumableCountCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public QbotRepository cursor;
    public int startIndex;
    public int endIndex;
    public Object result;
    public int label;
    public final QbotRepository owner;

    public ResumableCountCall(QbotRepository qbotRepository, Continuation continuation) {
        super(continuation);
        this.owner = qbotRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, marking this as a resume of pollForSnapshot's own
        // continuation.
        this.label |= Integer.MIN_VALUE;
        return this.owner.pollForSnapshot(this);
    }
}
