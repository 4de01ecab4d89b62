/*
 * Abstract base with no members that makes each subclass an AutomationItem.
 */
package app.automation;

public abstract class BaseAutomationEntry implements AutomationItem {
}
