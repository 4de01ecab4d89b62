/*
 * Coroutine job that stores one cache entry. It maps the key to its stored form, encodes the value
 * with the store's codec and runs the caller-supplied insert SQL with the key and the payload.
 */
package app.diagnostics;

import java.io.Serializable;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class WriteCacheEntryJob extends SuspendLambda implements Function2<Object, Object, Object> {
   public final CacheStore cache;
   public final String cacheKey;
   public final String rawKey;
   public final String insertSql;
   public WriteCacheEntryJob(CacheStore cache, String cacheKey, String rawKey, String insertSql, Continuation completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
      this.rawKey = rawKey;
      this.insertSql = insertSql;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each call builds a fresh job for the given continuation and runs it at once.
      return ((WriteCacheEntryJob)this.create((CoroutineScope)scope, (Continuation)completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      return new WriteCacheEntryJob(this.cache, this.cacheKey, this.rawKey, this.insertSql, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      // Rethrows a failure handed in on resume before anything is written.
      ResultKt.throwOnFailure(result);
      String storageKey = this.cacheKey;
      CacheStore cache = this.cache;
      // Uses the same key scheme as the read and delete jobs, so the entry written here is the one
      // they find.
      storageKey = CacheStore.toStorageKey(cache, storageKey);
      // The codec is given rawKey and the storage key, in that order.
      byte[] payload = cache.cipher.encodePayload(this.rawKey, storageKey);
      // The caller's SQL must have two placeholders, bound in order to the storage key and the
      // encoded payload.
      cache.database.getWritableDatabase().execSQL(this.insertSql, new Serializable[]{storageKey, payload});
      return Unit.INSTANCE;
   }
}
