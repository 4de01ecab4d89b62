package app.cache2;

import app.diagnostics.AppLogger;

/**
 * Coroutine body that deletes the whole artifact cache directory under the cache lock.
 */
public final class ClearCacheCoroutine extends bc.i_2 implements jc.n_2 {
  public final ArtifactCache cache;

  public ClearCacheCoroutine(ArtifactCache $receiver, Zb.d_2 $completion) {
    super(2, $completion);
    this.cache = $receiver;
  }

  @Override
  public final Object n(Object $result) {
    V6.g_2.H($result);
    ArtifactCache cache = this.cache;
    synchronized (cache.lock) {
      try {
        // A failed delete is logged and swallowed, so callers always get Unit back.
        FileExtensionsKt.deleteRecursively(cache.cacheDir);
      } catch (Exception e) {
        AppLogger.warnCache(e, "Failed to clear cached artifacts");
      }
    }
    return Vb.r_2.a;
  }

  @Override
  public final Zb.d_2 k(Zb.d_2 $completion, Object value) {
    return new ClearCacheCoroutine(this.cache, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    ClearCacheCoroutine coroutine = (ClearCacheCoroutine) this.k((Zb.d_2) p2, p1);
    Vb.r_2 unit = Vb.r_2.a;
    coroutine.n(unit);
    return unit;
  }
}
