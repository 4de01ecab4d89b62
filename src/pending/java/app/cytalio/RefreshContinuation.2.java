/*
 * Frame for QbotRepository.refreshProfile that keeps a repository, a SessionSource and a String
 * key across suspension; invokeSuspend saves the resumed value, sets the sign bit in label and
 * calls refreshProfile with two nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RefreshContinuation extends ContinuationImpl {
    public QbotRepository repository;
    public Object result;
    public SessionSource source;
    public String key;
    public int label;
    public final QbotRepository owner;

    public RefreshContinuation(QbotRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.owner.refreshProfile(null, null, this);
    }
}
