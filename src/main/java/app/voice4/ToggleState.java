/*
 * Two constants, ENABLED then DISABLED, with no attached values or behaviour.
 */
package app.voice4;

public enum ToggleState {
    ENABLED,
    DISABLED
}
