/*
 * Unchecked exception that holds a reason string in its own field, while its message stays null.
 */
package app.chat;

public final class ChatException extends RuntimeException {
   public final String reason;

   public ChatException(String reason) {
      this.reason = reason;
   }
}
