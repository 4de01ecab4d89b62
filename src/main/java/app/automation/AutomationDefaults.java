/*
 * Sets REMOTE as the default automation source, assigned once when the class loads.
 */
package app.automation;

public abstract class AutomationDefaults {
    public static final AutomationSource defaultSource;

    static {
        defaultSource = AutomationSource.REMOTE;
    }
}
