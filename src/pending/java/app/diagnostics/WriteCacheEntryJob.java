package app.diagnostics;

import java.io.Serializable;

public final class WriteCacheEntryJob extends bc.i_2 implements jc.n_2 {
   public final CacheStore cache;
   public final String cacheKey;
   public final String rawKey;
   public final String insertSql;
   public WriteCacheEntryJob(CacheStore cache, String cacheKey, String rawKey, String insertSql, Zb.d_2 completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
      this.rawKey = rawKey;
      this.insertSql = insertSql;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((WriteCacheEntryJob)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(Zb.d_2 completion, Object scope) {
      return new WriteCacheEntryJob(this.cache, this.cacheKey, this.rawKey, this.insertSql, completion);
   }

   @Override
   public final Object n(Object result) {
      V6.g_2.H(result);
      // The caller's key is scoped here; rawKey is what gets encoded as the payload.
      String storageKey = this.cacheKey;
      CacheStore cache = this.cache;
      storageKey = CacheStore.toStorageKey(cache, storageKey);
      byte[] payload = cache.cipher.encodePayload(this.rawKey, storageKey);
      // The caller supplies the insert SQL, which must bind the scoped key first and the payload
      // second.
      cache.database.getWritableDatabase().execSQL(this.insertSql, new Serializable[]{storageKey, payload});
      return Vb.r_2.a;
   }
}
