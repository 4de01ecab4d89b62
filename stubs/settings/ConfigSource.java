package settings;

/**
 * Stand-in for the Orange configuration SDK's config listener type (no registry serves the SDK): the delegate
 * config.ipc.ConfigUpdateListener wraps, which it only compares and tests by class. It holds no members.
 */
public interface ConfigSource {
}
