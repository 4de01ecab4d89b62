/*
 * Owns an SQLite key-value cache file plus a lazily built secure store and a payload codec. The
 * read, write and delete jobs take this store, reach its database and codec, and share its key
 * scheme so they address the same rows.
 */
package app.diagnostics;

import android.content.Context;

import app.cache.CacheAdapter;
import app.feedback.PreferencesInitializer;
import app.sellerel.AgentUiUtils;

import java.io.File;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

public final class CacheStore {
   public final ExperimentDatabaseHelper database;
   public final Lazy lazyStore$delegate;
   public final CacheAdapter cipher;

   public CacheStore(Context context) {
      // Opens the cache with schema version 1.
      this(context, 1);
   }

   /** The version is the key-value cache database's schema version (CacheHolder builds version 1). */
   public CacheStore(Context context, int version) {
      // The file sits in the no-backup directory, so it stays out of device backups, and the
      // helper is given its absolute path.
      this.database = new ExperimentDatabaseHelper(context, (new File(context.getNoBackupFilesDir(), "key_value_cache.db")).getAbsolutePath(), null, version, 0);
      this.lazyStore$delegate = LazyKt.lazy(new SecurePreferencesInitializer(context));
      // Built after the database and lazy store, with an initializer that holds this instance.
      this.cipher = new CacheAdapter(15, new PreferencesInitializer(10, this));
   }

   public static final String toStorageKey(CacheStore store, String key) {
      // Ignores the store argument. Every key becomes "key:" plus the key, scoped under "entry",
      // so read, write and delete agree on stored keys.
      return AgentUiUtils.buildScopedKey("entry", "key:" + key);
   }

   public final Object getCachedValue(String key, ContinuationImpl continuation) {
      CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
      // Runs the read on the IO dispatcher and yields the decoded value, or null when no row
      // exists.
      return BuildersKt.withContext(Dispatchers.getIO(), new ReadCacheEntryJob(this, key, null), continuation);
   }
}
