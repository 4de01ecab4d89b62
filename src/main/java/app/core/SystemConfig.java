/*
 * Non-instantiable holder of a default mode constant, with a static initializer.
 */
package app.core;

import java.io.File;

public abstract class SystemConfig {
    public static final int DEFAULT_MODE = 0;

    static {
        new StringBuilder(".UTSystemConfig").append(File.separator).append("Global").toString();
    }
}
