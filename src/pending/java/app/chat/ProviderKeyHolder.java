package app.chat;

import dispatch.ComputeDispatcher;
import dispatch.DispatcherRegistry;

/**
 * Shared dispatcher that allows at most two tasks at once.
 */
public abstract class ProviderKeyHolder {
    public static final ComputeDispatcher dispatcher = DispatcherRegistry.shared.limitParallelism(2);
}
