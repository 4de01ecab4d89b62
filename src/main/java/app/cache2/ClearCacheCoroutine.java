/*
 * Coroutine body that deletes the whole cache directory while holding the cache lock, so it cannot
 * interleave with the lookup, write or scope-removal code that synchronizes on the same lock. Any
 * exception from the deletion is logged as a warning and swallowed, so this step completes with
 * Unit even when the directory could not be removed.
 */
package app.cache2;

import app.diagnostics.AppLogger;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ClearCacheCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ArtifactCache cache;

  public ClearCacheCoroutine(ArtifactCache $receiver, Continuation $completion) {
    super(2, $completion);
    this.cache = $receiver;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    ResultKt.throwOnFailure($result);
    ArtifactCache cache = this.cache;
    synchronized (cache.lock) {
      try {
        ArtifactFiles.INSTANCE.deleteDirectory(cache.cacheDir);
      } catch (Exception e) {
        // The exception is logged rather than rethrown, so a caller cannot tell from the result
        // whether clearing succeeded.
        AppLogger.INSTANCE.warnCache(e, "Failed to clear cached artifacts");
      }
    }
    return Unit.INSTANCE;
  }

  @Override
  public final Continuation create(Object value, Continuation $completion) {
    return new ClearCacheCoroutine(this.cache, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    ClearCacheCoroutine coroutine = (ClearCacheCoroutine) this.create(p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    // invoke ignores invokeSuspend's return value and always hands back Unit itself.
    coroutine.invokeSuspend(unit);
    return unit;
  }
}
