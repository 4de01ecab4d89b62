package app.auth3;

import app.message.cache.AppContext;

/**
 * Creating an instance sets it as AppContext.instance, replacing any earlier one.
 */
public final class AuthSessionInitializer {
    /** The installed build's version name (AppBuild.versionName); the graph sets it when it builds this. */
    public volatile String versionName = "";

    /** This device's machine token (MachineTokenProvider); the graph sets it when it builds this. */
    public volatile String machineId = "";

    public AuthSessionInitializer() {
        AppContext.instance = this;
    }
}
