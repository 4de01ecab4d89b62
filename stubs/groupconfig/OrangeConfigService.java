package groupconfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import settings.ConfigSource;

/**
 * Stand-in for an SDK's Orange config listener (no registry serves the SDK) that keeps the groups it was told of:
 * config.ipc.ConfigUpdateListener puts each updated group's values in its cache.
 */
public final class OrangeConfigService implements ConfigSource {
    public final Map cache = new ConcurrentHashMap();
}
