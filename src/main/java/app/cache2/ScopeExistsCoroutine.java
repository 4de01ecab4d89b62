/*
 * Coroutine body that, under the cache lock, removes one scope key's directories from both the
 * "ready" and "partial" areas of the cache directory. It returns whether both are gone afterwards.
 * A key that is empty after trimming, or that contains a path separator or "..", is rejected:
 * nothing is touched and false is returned. Exceptions during deletion are logged and also lead to
 * false.
 */
package app.cache2;

import app.diagnostics.AppLogger;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function2;

public final class ScopeExistsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ArtifactCache cache;

  public final String scopeKey;

  public ScopeExistsCoroutine(ArtifactCache $receiver, String $scopeKey, Continuation $completion) {
    super(2, $completion);
    this.cache = $receiver;
    this.scopeKey = $scopeKey;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    ResultKt.throwOnFailure($result);
    ArtifactCache cache = this.cache;
    Object lock = cache.lock;
    String scopeKey = this.scopeKey;
    Boolean result;
    synchronized (lock) {
      // Surrounding whitespace is trimmed before the checks, so " abc " is treated as "abc" and a
      // key of only spaces becomes empty and is rejected.
      String key = kotlin.text.StringsKt.trim((CharSequence) scopeKey).toString();
      boolean removed = false;
      // Keys that could reach outside the cache directories are rejected.
      if (key.length() == 0 || (kotlin.text.StringsKt.contains(key, '/', false) || kotlin.text.StringsKt.contains(key, '\\', false) || kotlin.text.StringsKt.contains(key, "..", false))) {
        key = null;
      }
      if (key != null) {
        try {
          File readyDir = new File(new File(cache.cacheDir, "ready"), key);
          // A directory counts as gone when it never existed, when deleteRecursively reports
          // success, or when it no longer exists after a reported failure. For example, a missing
          // ready directory makes readyGone true without any deletion.
          boolean readyGone = !readyDir.exists() || (FilesKt.deleteRecursively(readyDir) || !readyDir.exists());
          File partialDir = new File(new File(cache.cacheDir, "partial"), key);
          boolean partialGone;
          // This applies the same rule in inverted form: partialGone is false only when the
          // directory existed, deletion reported failure, and it still exists.
          if (partialDir.exists() && !FilesKt.deleteRecursively(partialDir) && partialDir.exists()) {
            partialGone = false;
          } else {
            partialGone = true;
          }
          if (readyGone && partialGone) {
            removed = true;
          }
        } catch (Exception e) {
          // Only the exception's simple class name goes into the message; the exception itself is
          // passed as null.
          AppLogger.INSTANCE.warnCache((Exception) null,
              "artifact-cache event=account_delete_scope_failed error_type="
              .concat(e.getClass().getSimpleName()));
        }
        // The return happens inside the synchronized block, which releases the lock on exit. If an
        // exception was caught, removed is still false.
        return removed;
      }
      // Reached only for rejected keys.
      result = Boolean.FALSE;
    }
    return result;
  }

  @Override
  public final Continuation create(Object value, Continuation $completion) {
    return new ScopeExistsCoroutine(this.cache, this.scopeKey, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((ScopeExistsCoroutine) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
