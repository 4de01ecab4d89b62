/*
 * A chat item that carries a block of thinking text and nothing else.
 */
package app.chat

data class Thinking(val text: String) : ChatItem
