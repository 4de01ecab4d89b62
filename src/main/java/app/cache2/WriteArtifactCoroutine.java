/*
 * Coroutine body that commits an already-written file into the artifact cache under the cache lock
 * and returns the resulting ArtifactLocalFile. The request, file, scope key, page key, epoch and
 * artifact ID are all captured at construction and passed straight to commitArtifact. If the
 * commit throws, the file is deleted as cleanup and the commit's exception is rethrown. The input
 * file is therefore removed after a failed commit unless the deletion fails too.
 */
package app.cache2;

import app.model.ArtifactFileRequest;
import app.model.ArtifactLocalFile;

import java.io.File;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class WriteArtifactCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
  /**
   * Holds the value passed to create; invokeSuspend never reads it.
   */
  public Object L$0;

  public final ArtifactCache cache;

  public final ArtifactFileRequest request;

  public final File file;

  public final String scopeKey;

  public final String pageKey;

  public final long epoch;

  public final String artifactId;

  public WriteArtifactCoroutine(ArtifactCache $receiver, ArtifactFileRequest $request, File $file,
      String $scopeKey, String $pageKey, long $epoch, String $artifactId) {
    this($receiver, $request, $file, $scopeKey, $pageKey, $epoch, $artifactId, null);
  }

  public WriteArtifactCoroutine(ArtifactCache $receiver, ArtifactFileRequest $request, File $file,
      String $scopeKey, String $pageKey, long $epoch, String $artifactId,
      Continuation $completion) {
    super(2, $completion);
    this.cache = $receiver;
    this.request = $request;
    this.file = $file;
    this.scopeKey = $scopeKey;
    this.pageKey = $pageKey;
    this.epoch = $epoch;
    this.artifactId = $artifactId;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    ResultKt.throwOnFailure($result);
    ArtifactCache cache = this.cache;
    Object lock = cache.lock;
    ArtifactFileRequest request = this.request;
    File file = this.file;
    String scopeKey = this.scopeKey;
    String pageKey = this.pageKey;
    long epoch = this.epoch;
    String artifactId = this.artifactId;
    ArtifactLocalFile localFile;
    synchronized (lock) {
      try {
        // The commit runs inside the cache lock, so it cannot interleave with the clear,
        // session-delete, scope-removal or lookup steps that take the same lock.
        localFile = cache.commitArtifact(request, file, scopeKey, pageKey, epoch, artifactId);
      } catch (Exception e) {
        // Best-effort removal of the written file before the failure is rethrown.
        try {
          ArtifactFiles.INSTANCE.deleteFile(file);
        } catch (Throwable t) {
          // An error from the cleanup deletion is wrapped into a failure value and discarded. The
          // exception that leaves is the commit's own, not the cleanup's.
          ResultKt.createFailure(t);
        }
        throw e;
      }
    }
    return localFile;
  }

  @Override
  public final Continuation create(Object value, Continuation $completion) {
    WriteArtifactCoroutine coroutine = new WriteArtifactCoroutine(this.cache, this.request, this.file, this.scopeKey, this.pageKey, this.epoch, this.artifactId, $completion);
    // The new instance keeps the create argument in L$0, as the other instances built by create do
    // not.
    coroutine.L$0 = value;
    return coroutine;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((WriteArtifactCoroutine) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
