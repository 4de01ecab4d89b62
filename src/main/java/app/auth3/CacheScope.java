/*
 * Names the storage areas that can be cleared, and groups them into fixed sets that the static
 * initializer builds once.
 */
package app.auth3;

import java.util.LinkedHashSet;
import java.util.Set;
import kotlin.collections.ArraysKt;
import kotlin.collections.SetsKt;

public enum CacheScope {
   NO_OP,
   PENDING_RECORD,
   USER_CACHE_DB,
   ARTIFACT_DISK_CACHE,
   UPLOADED_ATTACHMENTS,
   ARTIFACT_EXTERNAL_OPEN_TEMP,
   COMPOSER_PREFERENCES,
   AUTOMATION_DATA,
   DIAGNOSTIC_LOGS;

   public static final Object Companion = new Object();
   public static final Set<CacheScope> ACCOUNT_SCOPES;
   public static final Set<CacheScope> ARTIFACT_SCOPES;
   public static final Set<CacheScope> USER_SCOPES;
   public static final Set<CacheScope> ALL_SCOPES;
   /** What the session cleanup clears: the user scopes (account data and artifacts). */
   public static final Set<CacheScope> USER_SESSION_SCOPES;

   static {
      ACCOUNT_SCOPES = ArraysKt.toSet(new CacheScope[]{USER_CACHE_DB, COMPOSER_PREFERENCES, AUTOMATION_DATA});
      ARTIFACT_SCOPES = ArraysKt.toSet(new CacheScope[]{ARTIFACT_DISK_CACHE, UPLOADED_ATTACHMENTS, ARTIFACT_EXTERNAL_OPEN_TEMP});
      // USER_SCOPES is the union of the three account scopes and the three artifact scopes, six
      // entries; NO_OP, PENDING_RECORD and DIAGNOSTIC_LOGS are not in it.
      USER_SCOPES = SetsKt.plus(ACCOUNT_SCOPES, (Iterable)ARTIFACT_SCOPES);
      // ALL_SCOPES adds DIAGNOSTIC_LOGS to the six user scopes, seven in all; NO_OP and
      // PENDING_RECORD are in none of the sets.
      ALL_SCOPES = SetsKt.plus(USER_SCOPES, DIAGNOSTIC_LOGS);
      // This points at the same set object as USER_SCOPES; it is not a separate copy.
      USER_SESSION_SCOPES = USER_SCOPES;
   }

   private CacheScope() {
   }
}
