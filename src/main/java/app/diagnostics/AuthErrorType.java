/*
 * Lists the kinds of sign-in error, each tied to the string resource id of the message shown for
 * it.
 */
package app.diagnostics;

public enum AuthErrorType {
   NETWORK_UNAVAILABLE(2131887022),
   SERVICE_UNAVAILABLE(2131887026),
   SESSION_EXPIRED(2131887028),
   SIGN_IN_FAILED(2131887030),
   SIGN_IN_TIMEOUT(2131887031),
   GOOGLE_SIGN_IN_UNAVAILABLE(2131887021),
   GOOGLE_NO_CREDENTIAL(2131887018),
   GOOGLE_SIGN_IN_INTERRUPTED(2131887020),
   GOOGLE_SIGN_IN_FAILED(2131887019),
   ACCOUNT_BANNED(2131886992),
   CAPTCHA_FAILED(2131886993),
   GENERIC(2131887017);

   /**
    * Set once per constant through the constructor, so each error always resolves to the same
    * message resource.
    */
   public final int messageResId;

   AuthErrorType(int messageResId) {
      this.messageResId = messageResId;
   }
}
