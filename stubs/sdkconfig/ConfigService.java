package sdkconfig;

import settings.ConfigSource;

/**
 * Stand-in for the EVO SDK's Orange config listener (no registry serves the SDK): config.ipc.ConfigUpdateListener
 * tests its delegate for this type and then reads the SDK's global group itself, so it holds no members.
 */
public final class ConfigService implements ConfigSource {
}
