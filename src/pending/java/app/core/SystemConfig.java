package app.core;

import app.voice.text.ToStringHelper;

import java.io.File;

/**
 * Its static block runs once, when the class is first used.
 */
public abstract class SystemConfig {
    public static final int DEFAULT_MODE = 0;

    static {
        // The joined path is built and then discarded; nothing keeps it.
        ToStringHelper.appendParts(new StringBuilder(".UTSystemConfig"), File.separator, "Global");
    }
}
