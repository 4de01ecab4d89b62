/*
 * Empty abstract base whose subclasses count as AutomationItem values.
 */
package app.automation;

public abstract class BaseAutomationItem implements AutomationItem {
}
