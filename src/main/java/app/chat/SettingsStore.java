/*
 * Contract for logging and for reading, writing and formatting strings by key.
 */
package app.chat;

public interface SettingsStore {
    void log(String message);
    void put(String key, String v);
    String format(String key, String v);
    String read(String key);
    void write(String key, String message, String v);
}
