/*
 * Empty marker interface in the settings package; it declares no members.
 */
package app.settings;

public interface SettingsEntry {
}
