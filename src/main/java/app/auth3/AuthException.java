/*
 * Abstract checked exception for auth errors; getMessage returns the message stored at
 * construction.
 */
package app.auth3;

public abstract class AuthException extends Exception {
   public final String message;

   public AuthException(String message) {
      super(message);
      this.message = message;
   }

   public final String getMessage() {
      return this.message;
   }
}
