package app.diagnostics;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import app.sellerel.AgentUiUtils;

public final class ReadCacheEntryJob extends bc.i_2 implements jc.n_2 {
   public final CacheStore cache;
   public final String cacheKey;

   public ReadCacheEntryJob(CacheStore cache, String cacheKey, Zb.d_2 completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ReadCacheEntryJob)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(Zb.d_2 completion, Object scope) {
      return new ReadCacheEntryJob(this.cache, this.cacheKey, completion);
   }

   @Override
   public final Object n(Object result) {
      try {
         // Throws if the resumed result holds a failure, before any database work is done.
         V6.g_2.H(result);
         String cacheKey = this.cacheKey;
         CacheStore cache = this.cache;
         String storageKey = CacheStore.toStorageKey(cache, cacheKey);
         // The statement must always be closed; the catch below and the close after it do this on
         // both paths.
         SQLiteStatement statement = cache.database.getReadableDatabase().compileStatement("SELECT payload FROM key_value_cache WHERE cache_key = ?");

         byte[] payload;
         try {
            statement.bindString(1, storageKey);
            try {
               // Reading the blob through a file descriptor avoids a size limit on plain blob
               // queries.
               ParcelFileDescriptor descriptor = statement.simpleQueryForBlobFileDescriptor();
               if(descriptor == null) {
                  payload = null;
               } else {
                  ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                  try {
                     payload = AgentUiUtils.readBytes(stream);
                  } catch (Throwable readError) {
                     // Closes the stream and attaches any close error to readError before
                     // rethrowing.
                     g6.b_2.e(stream, readError);
                     throw readError;
                  }
                  stream.close();
               }
            } catch (SQLiteDoneException noRow) {
               // No row stored under this key.
               payload = null;
            }
         } catch (Throwable error) {
            g6.b_2.e(statement, error);
            throw error;
         }

         // A null cause marks a normal close.
         g6.b_2.e(statement, null);
         if(payload == null) {
            return null;
         } else {
            // The storage key is passed along with the payload to decode it.
            return cache.cipher.decodePayload(storageKey, payload);
         }
      } catch (Throwable undeclared) {
         throw rethrow(undeclared);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
