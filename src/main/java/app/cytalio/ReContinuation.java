/*
 * Resumption frame for QbotRepository.writeListCache. On resume it saves the value in result, sets
 * the top bit of label, and calls writeListCache again with null arguments and itself as the
 * continuation.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReContinuation extends ContinuationImpl {
    public Object result;
    public final QbotRepository owner;
    public int label;

    public ReContinuation(QbotRepository repository, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = repository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.writeListCache(null, null, null, null, this);
    }
}
