package app.diagnostics;

import java.util.List;
import kotlin.collections.CollectionsKt;

public abstract class MacFailureMarkers {
   public static final List MAC_FAILURE_PATTERNS;

   static {
      // Lower-case substrings that mark an error message as a MAC or tag verification failure.
      MAC_FAILURE_PATTERNS = CollectionsKt.listOf(new String[]{"signature/mac verification failed", "verification failed", "invalid mac", "mac invalid", "tag mismatch", "invalid tag", "decryption failed"});
   }
}
