/*
 * Saves the locals of a suspended ComposeRenderers.renderThumbnails call, namely source, target, a
 * row, a thumbnail source, a request, a result and a loop index. On resume it calls
 * renderThumbnails again with this object. It keeps no outer instance because the call is static.
 */
package app.chat;

import app.media.ThumbnailRequest;
import app.media.ThumbnailResult;
import app.media.ThumbnailSource;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ThumbnailRenderContinuation extends ContinuationImpl {
    public Object source;
    public Object target;
    public AttachmentRow row;
    public ThumbnailSource thumbnailSource;
    public ThumbnailRequest request;
    public ThumbnailResult thumbnailResult;
    public int index;
    public Object result;
    public int label;

    public ThumbnailRenderContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Holds the resume value or failure for renderThumbnails to read at its saved step.
        this.result = obj;
        // marks the continuation as resumed so renderThumbnails continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return ComposeRenderers.renderThumbnails(null, 0, null, null, null, null, null, null, this);
    }
}
