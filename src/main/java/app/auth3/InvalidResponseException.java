/*
 * Auth error for an invalid server response, with a shared instance, INVALID_RESPONSE.
 */
package app.auth3;

public final class InvalidResponseException extends AuthException {
   public static final InvalidResponseException INVALID_RESPONSE = new InvalidResponseException("The server response was invalid.");

   public InvalidResponseException(String message) {
      super(message);
   }

   /**
    * Every instance of this class equals every other one, whatever its message.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean same;
         if (other instanceof InvalidResponseException) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   /**
    * The hash is a constant, which agrees with equals: instances act as one value in sets and
    * maps.
    */
   public final int hashCode() {
      return -1744939210;
   }

   public final String toString() {
      return "InvalidResponse";
   }
}
