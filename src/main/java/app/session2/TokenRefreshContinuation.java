package app.session2;

import app.model.ArtifactFileRequest;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function4;

/**
 * Resume frame for ArtifactFileCache.streamArtifact. It keeps a file cache, a key, a four-argument
 * sink function and an ArtifactFileRequest while the stream is suspended, then re-enters
 * streamArtifact with itself.
 */
public final class TokenRefreshContinuation extends ContinuationImpl {
    public ArtifactFileCache fileCache;
    public Object key;
    public Function4 sink;
    public Object result;
    public int state;
    public final ArtifactFileCache cache;
    public ArtifactFileRequest request;

    public TokenRefreshContinuation(ArtifactFileCache artifactFileCache, ContinuationImpl continuation) {
        super(continuation);
        this.cache = artifactFileCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state lets streamArtifact tell this resumption from a new call.
        this.state |= Integer.MIN_VALUE;
        return this.cache.streamArtifact(null, null, null, this);
    }
}
