/*
 * Resumption frame for QbotRepository.waitForLease: here value holds the resume value and result
 * holds the label bits, the reverse of what the names suggest.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StateMachineContinuation extends ContinuationImpl {
    public QbotRepository spilledOwner;
    public Object value;
    public final QbotRepository owner;
    public int result;

    public StateMachineContinuation(QbotRepository repository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.value = obj;
        this.result |= Integer.MIN_VALUE;
        return this.owner.waitForLease(this);
    }
}
