package app.cache2;

import app.diagnostics.AppLogger;

import java.io.File;

/**
 * Deletes the ready and partial directories for a scope key, returning true only when neither
 * remains.
 */
public final class ScopeExistsCoroutine extends bc.i_2 implements jc.n_2 {
  public final ArtifactCache cache;

  public final String scopeKey;

  public ScopeExistsCoroutine(ArtifactCache $receiver, String $scopeKey, Zb.d_2 $completion) {
    super(2, $completion);
    this.cache = $receiver;
    this.scopeKey = $scopeKey;
  }

  @Override
  public final Object n(Object $result) {
    V6.g_2.H($result);
    ArtifactCache cache = this.cache;
    Object lock = cache.lock;
    String scopeKey = this.scopeKey;
    Boolean result;
    synchronized (lock) {
      // The key is trimmed first, so blank keys become empty and are rejected.
      String key = zd.j.Z0(scopeKey).toString();
      boolean removed = false;
      // Keys that could reach outside the cache directories are rejected.
      if (key.length() == 0 || (zd.j.h0(key, '/') || zd.j.h0(key, '\\') || zd.j.g0(key, "..", false))) {
        key = null;
      }
      if (key != null) {
        try {
          File readyDir = new File(new File(cache.cacheDir, "ready"), key);
          // A directory counts as gone if it never existed, deletion reported success, or it
          // vanished anyway.
          boolean readyGone = !readyDir.exists() || (gc.m_2.j0(readyDir) || !readyDir.exists());
          File partialDir = new File(new File(cache.cacheDir, "partial"), key);
          boolean partialGone;
          if (partialDir.exists() && !gc.m_2.j0(partialDir) && partialDir.exists()) {
            partialGone = false;
          } else {
            partialGone = true;
          }
          if (readyGone && partialGone) {
            removed = true;
          }
        } catch (Exception e) {
          AppLogger.warnCache((Throwable) null,
              "artifact-cache event=account_delete_scope_failed error_type="
              .concat(e.getClass().getSimpleName()));
        }
        return removed;
      }
      // Rejected keys give false without touching the disk.
      result = Boolean.FALSE;
    }
    return result;
  }

  @Override
  public final Zb.d_2 k(Zb.d_2 $completion, Object value) {
    return new ScopeExistsCoroutine(this.cache, this.scopeKey, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((ScopeExistsCoroutine) this.k((Zb.d_2) p2, p1)).n(Vb.r_2.a);
  }
}
