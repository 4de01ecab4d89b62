/*
 * Saved state for a suspended ByteImageComposable.loadArtifactContent call, keeping a
 * ConversationArtifactContent across suspension.
 */
package app.chat;

import app.model.ConversationArtifactContent;

public final class NotificationRepository extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public ConversationArtifactContent L$0;
    public Object result;
    public int label;

    public NotificationRepository(kotlin.coroutines.Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label to flag a resume, then re-enters loadArtifactContent with this
        // object.
        this.label |= Integer.MIN_VALUE;
        return ByteImageComposable.loadArtifactContent(null, null, null, this);
    }
}
