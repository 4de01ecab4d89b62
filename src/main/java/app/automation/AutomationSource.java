/*
 * Lists the two places an automation can come from; AutomationDefaults picks REMOTE as the
 * default.
 */
package app.automation;

public enum AutomationSource {
    EXAMPLE,
    REMOTE;
}
