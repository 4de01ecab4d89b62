package app.session2;

import app.model.ArtifactFileRequest;

/**
 * Frame for streamArtifact; keeps the request, key and sink so streaming resumes into the same
 * output.
 */
public final class TokenRefreshContinuation extends bc.c_2 {
    public ArtifactFileCache fileCache;
    public Object key;
    public jc.p_2 sink;
    public Object result;
    public int state;
    public final ArtifactFileCache cache;
    public ArtifactFileRequest request;

    public TokenRefreshContinuation(ArtifactFileCache artifactFileCache, bc.c_2 continuation) {
        super(continuation);
        this.cache = artifactFileCache;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Sign bit marks resumption so streamArtifact continues into the saved sink.
        this.state |= Integer.MIN_VALUE;
        return this.cache.streamArtifact(null, null, null, this);
    }
}
