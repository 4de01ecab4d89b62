/*
 * Suspension state for BotListStore.loadConfig, holding a key string, one saved value and the
 * resumed result.
 */
package app.cytalio;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConfigContinuation extends ContinuationImpl {
    public String key;
    public final BotListStore store;
    public Object first;
    public Object result;
    public int mask;

    public ConfigContinuation(BotListStore botListStore, ContinuationImpl continuation) {
        super(continuation);
        this.store = botListStore;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit of mask flags resumption before loadConfig is re-entered with a null key
        // argument.
        this.mask |= Integer.MIN_VALUE;
        return this.store.loadConfig(null, this);
    }
}
