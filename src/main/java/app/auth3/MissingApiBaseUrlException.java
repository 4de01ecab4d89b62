/*
 * Auth error for a missing API base URL, with a shared instance, MISSING_API_BASE_URL.
 */
package app.auth3;

public final class MissingApiBaseUrlException extends AuthException {
   public static final MissingApiBaseUrlException MISSING_API_BASE_URL = new MissingApiBaseUrlException("The API base URL is missing.");

   public MissingApiBaseUrlException(String message) {
      super(message);
   }

   /**
    * Any two instances are equal even when their messages differ.
    */
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         boolean same;
         if (other instanceof MissingApiBaseUrlException) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   /**
    * A fixed hash matches equals, so every instance lands in the same bucket and counts as one
    * key.
    */
   public final int hashCode() {
      return 1405427656;
   }

   public final String toString() {
      return "MissingAPIBaseURL";
   }
}
