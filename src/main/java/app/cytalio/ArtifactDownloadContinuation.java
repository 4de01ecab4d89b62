/*
 * Resume frame for AttachmentCache.fetchWithRetry. It keeps the cache, a File, two Function1
 * callbacks and three ints across suspensions, so the retrying fetch can continue where it paused.
 */
package app.cytalio;

import app.feedback.InvalidResponseException;
import app.feedback.UnexpectedStatusException;
import kotlin.jvm.functions.Function1;

public final class ArtifactDownloadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public AttachmentCache L$0;
    public java.io.File L$1;
    public Function1 L$2;
    public Function1 L$3;
    public int I$0;
    public int I$1;
    public int I$2;
    public int label;
    public Object result;
    public final AttachmentCache this$0;

    public ArtifactDownloadContinuation(AttachmentCache attachmentCache, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = attachmentCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on label marks this frame as a resumption, and this frame is handed back as
        // the continuation.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchWithRetry(null, null, null, this);
    }
}
