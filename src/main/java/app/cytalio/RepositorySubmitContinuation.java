/*
 * Holds only the result and the label for QbotRepository.submit. Resuming stores the result, sets
 * the label's sign bit and calls submit again with two nulls and this frame.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Suspended state of {@link QbotRepository#submit}.
 */
public final class RepositorySubmitContinuation extends ContinuationImpl {

    public RepositorySubmitContinuation(QbotRepository owner, ContinuationImpl c) {
        super(c);
        this.owner = owner;
    }

    public Object input;
    public int label;

    public final QbotRepository owner;

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.label |= Integer.MIN_VALUE;
        return owner.submit(null, null, this);
    }
}
