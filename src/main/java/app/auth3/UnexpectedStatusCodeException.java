/*
 * Auth error that carries the status code the server returned, with equality based on that code.
 */
package app.auth3;

import app.startup2.TextUtils2;

public final class UnexpectedStatusCodeException extends AuthException {
   public final int statusCode;

   public UnexpectedStatusCodeException(int statusCode) {
      // The message is built by joinWithInt from the code, a leading text and a closing period.
      super(TextUtils2.INSTANCE.joinWithInt(statusCode, "The server returned an unexpected status code: ", "."));
      this.statusCode = statusCode;
   }

   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof UnexpectedStatusCodeException)) {
         return false;
      } else {
         UnexpectedStatusCodeException exception = (UnexpectedStatusCodeException)other;
         boolean same;
         // Equality depends only on statusCode: two separate instances built with 404 are equal,
         // and hashCode agrees because it hashes the same int.
         if (this.statusCode == exception.statusCode) {
            same = true;
         } else {
            same = false;
         }

         return same;
      }
   }

   public final int hashCode() {
      return Integer.hashCode(this.statusCode);
   }

   public final String toString() {
      // toString uses the same helper to wrap the code in a short label, distinct from the longer
      // message.
      return TextUtils2.INSTANCE.joinWithInt(this.statusCode, "UnexpectedStatusCode(code=", ")");
   }
}
