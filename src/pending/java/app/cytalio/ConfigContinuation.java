package app.cytalio;

/**
 * Suspension state for loadConfig, keeping key across suspension.
 */
public final class ConfigContinuation extends bc.c_2 {
    public String key;
    public final BotListStore store;
    public Object first;
    public Object result;
    public int mask;

    public ConfigContinuation(BotListStore botListStore, bc.c_2 continuation) {
        super(continuation);
        this.store = botListStore;
    }

    @Override
    public final Object n(Object result) {
        this.result = result;
        // Flags resumption of loadConfig.
        this.mask |= Integer.MIN_VALUE;
        return this.store.loadConfig(null, this);
    }
}
