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

    /**
     * This build is the overseas distribution (feedback and crash reports go out as distribution
     * "overseas"): its feedback form asks for a contact email when the account has no usable one.
     */
    public boolean isContactEmailRequired() {
        return true;
    }
}
