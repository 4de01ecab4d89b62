/*
 * Contract for objects that expose a string identifier through getId.
 */
package app.chat;

public interface Identifiable2 {

    String getId();
}
