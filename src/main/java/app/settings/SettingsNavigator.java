/*
 * Declares no members of its own; it only extends ConnectionContinuation.
 */
package app.settings;

public interface SettingsNavigator extends ConnectionContinuation {
}
