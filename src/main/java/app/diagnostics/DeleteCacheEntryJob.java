/*
 * Coroutine job that deletes one entry from the key-value cache. It translates the caller's key
 * through the store's key scheme so the key matches what the write job stored.
 */
package app.diagnostics;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class DeleteCacheEntryJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CacheStore cache;
   public final String cacheKey;

   public DeleteCacheEntryJob(CacheStore cache, String cacheKey, Continuation completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a fresh job bound to the given continuation and runs it at once.
      return ((DeleteCacheEntryJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      return new DeleteCacheEntryJob(this.cache, this.cacheKey, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure passed in on resume before the database is touched.
      ResultKt.throwOnFailure(result);
      String[] args = new String[1];
      CacheStore cache = this.cache;
      args[0] = CacheStore.toStorageKey(cache, this.cacheKey);
      // The bound parameter keeps the key out of the SQL text. Deleting a key with no row changes
      // nothing and raises no error.
      cache.database.getWritableDatabase().execSQL("DELETE FROM key_value_cache WHERE cache_key = ?", args);
      return Unit.INSTANCE;
   }
}
