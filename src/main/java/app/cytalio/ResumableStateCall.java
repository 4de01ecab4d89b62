/*
 * A continuation for BotListStore.performAction that keeps a store reference, a key and a value
 * between suspension points. On resume it calls performAction again with itself.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ResumableStateCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public BotListStore stateHolder;
    public String key;
    public Object value;
    public Object result;
    public final BotListStore owner;

    public ResumableStateCall(BotListStore botListStore, Continuation continuation) {
        super(continuation);
        this.owner = botListStore;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed before re-entering the state machine.
        this.label |= Integer.MIN_VALUE;
        // performAction is static, so the owning store is passed as its first argument and this
        // object as the continuation.
        return BotListStore.performAction(this.owner, null, null, null, this);
    }
}
