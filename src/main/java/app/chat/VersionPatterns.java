/*
 * Regex that captures the leading digits before the first dot. For example, it takes 12 from
 * 12.4.1, and it does not match 12 alone, which has no dot.
 */
package app.chat;

import kotlin.text.Regex;

public abstract class VersionPatterns {
    public static final Regex MAJOR_VERSION = new Regex("^([0-9]+)\\.");
}
