/*
 * Wraps a ConversationDao call as a one-argument function that takes only the continuation, so a
 * suspend DAO operation can be passed around as a value.
 */
package app.cache2;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class CacheFunctionAdapter implements Function1<Object, Object> {
    public final int $arity;
    public final ConversationDao owner;

    public CacheFunctionAdapter(ConversationDao conversationDao, int i) {
        this.$arity = i;
        this.owner = conversationDao;
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        ConversationDao conversationDao = this.owner;
        // A $arity of 0 selects loadCacheSummary; every other value, including negatives, selects
        // runCleanup.
        switch (this.$arity) {
            case 0:
                return conversationDao.loadCacheSummary(continuation);
            default:
                return conversationDao.runCleanup(continuation);
        }
    }
}
