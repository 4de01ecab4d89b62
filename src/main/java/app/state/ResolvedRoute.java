package app.state;

/**
 * Connectivity state of NetworkConnectivityMonitor, used as its lock: the writable state flow, the
 * read-only view handed to collectors, and whether network callbacks may still change it (false
 * once the monitor is closed).
 */
public final class ResolvedRoute {
    public Object mutableValue;
    public Object readOnlyValue;
    public boolean enabled;
}
