/*
 * Empty abstract class with no members; it declares no state or behavior.
 */
package app.model;

public abstract class TodoToolSwitchMapping {
}
