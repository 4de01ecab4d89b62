/*
 * Google sign-in failure kinds, each carrying a fixed string in its key field.
 */
package app.auth3;

public enum GoogleSignInError {
   UNAVAILABLE("google_sign_in_unavailable"),
   NO_CREDENTIAL("google_no_credential"),
   INTERRUPTED("google_sign_in_interrupted"),
   FAILED("google_sign_in_failed");

   public final String key;

   private GoogleSignInError(String key) {
      this.key = key;
   }
}
