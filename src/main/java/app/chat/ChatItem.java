/*
 * An empty interface that adds no methods. Implementing it only puts types under one shared type.
 */
package app.chat;

public interface ChatItem {
}
