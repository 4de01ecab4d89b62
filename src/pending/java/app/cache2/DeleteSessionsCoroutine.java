package app.cache2;

import java.io.File;

/**
 * Coroutine body that removes the sessions directory and the manifest file under the cache lock.
 */
public final class DeleteSessionsCoroutine extends bc.i_2 implements jc.n_2 {
  public final ArtifactCache cache;

  public DeleteSessionsCoroutine(ArtifactCache $receiver, Zb.d_2 $completion) {
    super(2, $completion);
    this.cache = $receiver;
  }

  @Override
  public final Object n(Object $result) {
    V6.g_2.H($result);
    ArtifactCache cache = this.cache;
    // Both deletions share the lock so no reader sees sessions gone but the manifest still
    // present.
    synchronized (cache.lock) {
      FileExtensionsKt.deleteRecursively(new File(cache.cacheDir, "sessions"));
      FileExtensionsKt.deleteFile(new File(cache.cacheDir, "manifest.json"));
    }
    return Vb.r_2.a;
  }

  @Override
  public final Zb.d_2 k(Zb.d_2 $completion, Object value) {
    return new DeleteSessionsCoroutine(this.cache, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    DeleteSessionsCoroutine coroutine = (DeleteSessionsCoroutine) this.k((Zb.d_2) p2, p1);
    Vb.r_2 unit = Vb.r_2.a;
    coroutine.n(unit);
    return unit;
  }
}
