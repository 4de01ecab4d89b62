package app.diagnostics;

import java.util.List;

public abstract class MacFailureMarkers {
   public static final List MAC_FAILURE_PATTERNS;

   static {
      // Lower-case substrings that mark an error message as a MAC or tag verification failure.
      MAC_FAILURE_PATTERNS = Wb.s_2.g0(new String[]{"signature/mac verification failed", "verification failed", "invalid mac", "mac invalid", "tag mismatch", "invalid tag", "decryption failed"});
   }
}
