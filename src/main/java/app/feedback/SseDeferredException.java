/*
 * Marks an SSE frame deferred under memory pressure, keeping the frame id and the
 * CacheContentionException. The same exception is also passed to super, so getCause returns it.
 */
package app.feedback;

import app.message.cache.CacheContentionException;

public final class SseDeferredException extends RuntimeException {
    public final CacheContentionException cause;
    public final String frameId;

    public SseDeferredException(String frameId, CacheContentionException cacheContentionException) {
        super("SSE frame deferred by memory pressure", cacheContentionException);
        this.frameId = frameId;
        this.cause = cacheContentionException;
    }

    public final String getFrameId() {
        return this.frameId;
    }

    public final CacheContentionException getDeferredCause() {
        return this.cause;
    }
}
