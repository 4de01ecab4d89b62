/*
 * Frame for the static ConversationSupport.runWithRecovery that keeps a RecoveryRequest between
 * suspensions. It has no owner field, and it calls runWithRecovery again with itself after storing
 * the resumed value.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.ConversationSupport;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StaticCallContinuation extends ContinuationImpl {
    public RecoveryRequest L$0;
    public int label;
    public Object result;

    public StaticCallContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ConversationSupport.runWithRecovery(null, null, null, this);
    }
}
