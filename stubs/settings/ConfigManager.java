package settings;

import java.util.Map;

/**
 * Stand-in for the Orange configuration SDK's config store (no registry serves the SDK): the groups of values it
 * fetches from the SDK's server by name. No such server is reached here, so every group is unknown (null), which
 * config.ipc.ConfigUpdateListener, its one caller, reads as "keep what is cached".
 */
public final class ConfigManager {
    public static final ConfigManager instance = new ConfigManager();

    /** The group's values, or null while the group is unknown. */
    public Map getConfig(String groupName) {
        return null;
    }
}
