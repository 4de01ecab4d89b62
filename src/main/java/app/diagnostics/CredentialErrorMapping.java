/*
 * Maps each sign-in error constant's ordinal to a switch case number from 1 to 4. Any constant not
 * listed keeps 0, the array default.
 */
package app.diagnostics;

import app.auth3.GoogleSignInError;

public abstract class CredentialErrorMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      int[] mapping = new int[GoogleSignInError.values().length];
      mapping[GoogleSignInError.UNAVAILABLE.ordinal()] = 1;
      mapping[GoogleSignInError.NO_CREDENTIAL.ordinal()] = 2;
      mapping[GoogleSignInError.INTERRUPTED.ordinal()] = 3;
      mapping[GoogleSignInError.FAILED.ordinal()] = 4;
      $EnumSwitchMapping$0 = mapping;
   }
}
