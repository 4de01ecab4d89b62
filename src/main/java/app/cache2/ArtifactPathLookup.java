/*
 * Coroutine body that turns an artifact file request into an artifact ID while holding the cache
 * lock, and returns null otherwise. It checks that the request's lease is active, then finds the
 * scoped entry for that lease, session ID and source path. It returns the entry's ID only when the
 * entry exists, has a non-null ID, and openScopedArtifact gives a non-null result. All three steps
 * run in one synchronized block on the cache's shared lock, so they see one cache state against
 * other code that takes that lock.
 */
package app.cache2;

import app.model.ArtifactFileRequest;
import com.alnevio.mobile.data.local.ScopedArtifactEntry;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ArtifactPathLookup extends SuspendLambda implements Function2<Object, Object, Object> {
  public final ArtifactCache cache;

  public final ArtifactFileRequest request;

  public ArtifactPathLookup(ArtifactCache $receiver, ArtifactFileRequest $request) {
    // Builds an instance with no completion yet; create supplies one when the lambda is started.
    this($receiver, $request, null);
  }

  public ArtifactPathLookup(ArtifactCache $receiver, ArtifactFileRequest $request,
      Continuation $completion) {
    super(2, $completion);
    this.cache = $receiver;
    this.request = $request;
  }

  @Override
  public final Object invokeSuspend(Object $result) {
    ResultKt.throwOnFailure($result);
    ArtifactCache cache = this.cache;
    Object lock = cache.lock;
    ArtifactFileRequest request = this.request;
    synchronized (lock) {
      boolean active = cache.isLeaseActive(request.getLease());
      String artifactId = null;
      if (active) {
        // The entry is looked up by lease, session ID and source path together, so a match under
        // another session or lease does not count.
        ScopedArtifactEntry entry = cache.findScopedEntry(request.getLease(), request.getSessionID(), request.getSourcePath());
        if (entry == null) {
          return null;
        }
        String id = entry.getArtifactID();
        if (id == null) {
          return null;
        }
        // A null from openScopedArtifact leaves artifactId null, so the method returns null even
        // though the entry has an ID.
        if (cache.openScopedArtifact(request.getLease(), entry, false) != null) {
          artifactId = id;
        }
        return artifactId;
      }
    }
    // Reached only when the lease is not active.
    return null;
  }

  @Override
  public final Continuation create(Object value, Continuation $completion) {
    return new ArtifactPathLookup(this.cache, this.request, $completion);
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    return ((ArtifactPathLookup) this.create(p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
  }
}
