/*
 * Coroutine body that, under the cache lock, deletes the "sessions" subdirectory and then the
 * "manifest.json" file inside the cache directory, and returns Unit. Unlike the full clear, this
 * step catches no exception, so any failure from either deletion reaches the caller.
 */
package app.cache2;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteSessionsCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ArtifactCache cache;

  public DeleteSessionsCoroutine(ArtifactCache $receiver, Continuation $completion) {
    super(2, $completion);
    this.cache = $receiver;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    ResultKt.throwOnFailure($result);
    ArtifactCache cache = this.cache;
    synchronized (cache.lock) {
      // The directory goes first; if its deletion throws, the manifest deletion never runs and the
      // file stays.
      ArtifactFiles.INSTANCE.deleteDirectory(new File(cache.cacheDir, "sessions"));
      ArtifactFiles.INSTANCE.deleteFile(new File(cache.cacheDir, "manifest.json"));
    }
    return Unit.INSTANCE;
  }

  @Override
  public final Continuation create(Object value, Continuation $completion) {
    return new DeleteSessionsCoroutine(this.cache, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    DeleteSessionsCoroutine coroutine = (DeleteSessionsCoroutine) this.create(p1, (Continuation) p2);
    Unit unit = Unit.INSTANCE;
    // invoke ignores invokeSuspend's return value and returns Unit directly.
    coroutine.invokeSuspend(unit);
    return unit;
  }
}
