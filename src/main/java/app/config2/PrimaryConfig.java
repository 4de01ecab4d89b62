package app.config2;

import app.bridge.AppBridge;

/**
 * PrimaryConfig — a tiny accessor that delegates version-code retrieval to
 * {@link app.bridge.AppBridge}.
 */
public final class PrimaryConfig {

    /** Shared instance. */
    public static final PrimaryConfig INSTANCE = new PrimaryConfig();

    /**
     * Returns the current version code of the host application.
     *
     * <p>The value is forwarded from {@link AppBridge#getVersionCode()}.</p>
     *
     * @return the application version code
     */
    public int getVersionCode() {
        // Reads AppBridge on every call and keeps no copy, so a changed value shows up at once.
        return AppBridge.getVersionCode();
    }
}
