/*
 * Contract for items that expose a key string and a describe text.
 */
package app.chat;

public interface KeyedItem {
    String describe();

    String getKey();
}
