/*
 * Contract for objects that expose a key string and a name string.
 */
package app.chat;

public interface BotSchedule {
    String getKey();

    String getName();
}
