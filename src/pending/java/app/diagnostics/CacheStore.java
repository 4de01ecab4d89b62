package app.diagnostics;

import android.content.Context;

import app.cache.CacheAdapter;
import app.feedback.PreferencesInitializer;
import app.sellerel.AgentUiUtils;
import image.decode.CacheStoreKt_SecurePreferencesInitializer;

import java.io.File;

public final class CacheStore {
   public final LoadCookiesJob database;
   public final Vb.o_2 lazyStore$delegate;
   public final CacheAdapter cipher;

   public CacheStore(Context context) {
      // Kept in the no-backup directory, so the cache is left out of device backups.
      this.database = new LoadCookiesJob(context, (new File(context.getNoBackupFilesDir(), "key_value_cache.db")).getAbsolutePath(), null, 1, 0);
      this.lazyStore$delegate = Td.l_2.x(new CacheStoreKt_SecurePreferencesInitializer(context, 2));
      this.cipher = new CacheAdapter(15, new PreferencesInitializer(10, this));
   }

   public static final String toStorageKey(CacheStore store, String key) {
      // The store argument is not used; keys are prefixed with "key:" and scoped under "entry".
      return AgentUiUtils.buildScopedKey("entry", "key:" + key);
   }

   public final Object getCachedValue(String key, bc.c_2 continuation) {
      Id.f_2 defaultDispatcher = Bd.O_2.a;
      // The read runs on the dispatcher passed here and suspends the caller until it completes.
      return Bd.F_2.L(Id.e_2.c, new ReadCacheEntryJob(this, key, null), continuation);
   }
}
