package app.diagnostics;

public final class DeleteCacheEntryJob extends bc.i_2 implements jc.n_2 {
   public final CacheStore cache;
   public final String cacheKey;

   public DeleteCacheEntryJob(CacheStore cache, String cacheKey, Zb.d_2 completion) {
      super(2, completion);
      this.cache = cache;
      this.cacheKey = cacheKey;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((DeleteCacheEntryJob)this.k((Zb.d_2)completion, (Bd.B_2)scope)).n(Vb.r_2.a);
   }

   @Override
   public final Zb.d_2 k(Zb.d_2 completion, Object scope) {
      return new DeleteCacheEntryJob(this.cache, this.cacheKey, completion);
   }

   @Override
   public final Object n(Object result) {
      // Throws if the resumed result holds a failure.
      V6.g_2.H(result);
      String[] args = new String[1];
      CacheStore cache = this.cache;
      // The key must be scoped exactly as on write, or the delete matches no row.
      args[0] = CacheStore.toStorageKey(cache, this.cacheKey);
      // Deleting a key that is absent does nothing and does not fail.
      cache.database.getWritableDatabase().execSQL("DELETE FROM key_value_cache WHERE cache_key = ?", args);
      return Vb.r_2.a;
   }
}
