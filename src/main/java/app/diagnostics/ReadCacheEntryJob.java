/*
 * Coroutine job that reads one cache entry. It maps the key to its stored form, queries the
 * payload blob with a compiled statement and decodes the bytes with the store's codec. It returns
 * null when no row or no payload exists. The statement and the stream are closed on success and on
 * failure.
 */
package app.diagnostics;

import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteStatement;
import android.os.ParcelFileDescriptor;

import app.sellerel.AgentUiUtils;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.CloseableKt;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ReadCacheEntryJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CacheStore cache;
   public final String cacheKey;

   public ReadCacheEntryJob(CacheStore cache, String cacheKey, Continuation completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((ReadCacheEntryJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      return new ReadCacheEntryJob(this.cache, this.cacheKey, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         // Rethrows a failure handed in on resume before any database work.
         ResultKt.throwOnFailure(result);
         String cacheKey = this.cacheKey;
         CacheStore cache = this.cache;
         String storageKey = CacheStore.toStorageKey(cache, cacheKey);
         SQLiteStatement statement = cache.database.getReadableDatabase().compileStatement("SELECT payload FROM key_value_cache WHERE cache_key = ?");

         byte[] payload;
         try {
            // Bind indices start at 1, so this fills the single placeholder.
            statement.bindString(1, storageKey);
            try {
               // The blob comes back as a file descriptor that is streamed into bytes; a null
               // descriptor means the stored payload is null.
               ParcelFileDescriptor descriptor = statement.simpleQueryForBlobFileDescriptor();
               if(descriptor == null) {
                  payload = null;
               } else {
                  ParcelFileDescriptor.AutoCloseInputStream stream = new ParcelFileDescriptor.AutoCloseInputStream(descriptor);
                  try {
                     payload = AgentUiUtils.readBytes(stream);
                  } catch (Throwable readError) {
                     // closeFinally closes the stream and attaches any close error to the read
                     // error as suppressed, so the read error is what propagates.
                     CloseableKt.closeFinally(stream, readError);
                     throw readError;
                  }
                  stream.close();
               }
            } catch (SQLiteDoneException noRow) {
               // No row stored under this key.
               payload = null;
            }
         } catch (Throwable error) {
            // On any error the statement is closed the same way before the error leaves.
            CloseableKt.closeFinally(statement, error);
            throw error;
         }

         // Closes the statement on the normal path before decoding, so the decoder never runs with
         // it open.
         CloseableKt.closeFinally(statement, null);
         if(payload == null) {
            return null;
         } else {
            // The codec receives the storage key together with the raw bytes.
            return cache.cipher.decodePayload(storageKey, payload);
         }
      } catch (Throwable undeclared) {
         // Checked exceptions from reading or closing leave unchanged, not wrapped.
         throw rethrow(undeclared);
      }
   }

   // Rethrows checked exceptions without declaring them.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      // The cast is erased at runtime, so the original throwable is thrown as is; the return type
      // only lets callers write throw.
      throw (T) thrown;
   }
}
