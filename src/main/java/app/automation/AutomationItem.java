/*
 * Marker interface with no methods, implemented by both abstract automation base classes.
 */
package app.automation;

public interface AutomationItem {
}
