/*
 * Holds one shared ConfigKey for the quick start guide text.
 */
package app.chat;

import app.session.ConfigKey;

public abstract class QuickStartHolder {
    public static final ConfigKey quickStartGuide = new ConfigKey("alnevio-text", "quick_start_guide");
}
