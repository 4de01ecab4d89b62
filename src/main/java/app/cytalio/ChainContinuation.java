/*
 * Frame for the static QbotProfileEvents.handleSession, saving a manager, a SessionSource and a
 * String key across suspension; invokeSuspend records the resumed value and calls handleSession
 * with the owner, two nulls and itself.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ChainContinuation extends ContinuationImpl {
    public QbotProfileEvents manager;
    public Object result;
    public SessionSource source;
    public String key;
    public int label;
    public final QbotProfileEvents owner;

    public ChainContinuation(QbotProfileEvents owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return QbotProfileEvents.handleSession(this.owner, null, null, this);
    }
}
