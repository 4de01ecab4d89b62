package app.diagnostics;

import app.account.GoogleSignInFailure;

public abstract class CredentialErrorMapping {
   public static final int[] $EnumSwitchMapping$0;

   static {
      // Entries left at 0 mean the switch takes its default branch.
      int[] mapping = new int[GoogleSignInFailure.values().length];
      mapping[GoogleSignInFailure.UNAVAILABLE.ordinal()] = 1;
      mapping[GoogleSignInFailure.NO_CREDENTIAL.ordinal()] = 2;
      mapping[GoogleSignInFailure.INTERRUPTED.ordinal()] = 3;
      mapping[GoogleSignInFailure.FAILED.ordinal()] = 4;
      $EnumSwitchMapping$0 = mapping;
   }
}
