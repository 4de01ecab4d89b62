package app.config2;

import app.bridge.AppBridge;

/**
 * Accessor that exposes the revision code of the host application.
 */
public final class SecondaryConfig {

    /** Shared instance. */
    public static final SecondaryConfig INSTANCE = new SecondaryConfig();

    /**
     * Returns the current revision code of the host application.
     *
     * <p>Delegates to {@link AppBridge#getRevisionCode()}.</p>
     *
     * @return the revision code
     */
    public int getRevisionCode() {
        // Reads AppBridge on every call and keeps no copy, so a changed value shows up at once.
        return AppBridge.getRevisionCode();
    }
}
