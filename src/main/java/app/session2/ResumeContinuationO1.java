/*
 * Continuation frame for ChatMonitor.uploadFile, with slots for a ConversationFileUploadConfig, a
 * List of attachments and two untyped results. invokeSuspend stores the resume value and re-enters
 * uploadFile on owner.
 */
package app.session2;

import app.model.ConversationFileUploadConfig;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationO1 extends ContinuationImpl {
    public Object result1;
    public Object result2;
    public ConversationFileUploadConfig config;
    public List attachments;
    public Object result;
    public final ChatMonitor owner;
    /**
     * In this class label is only OR-ed with Integer.MIN_VALUE and never reset.
     */
    public int label;

    public ResumeContinuationO1(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadFile(null, null, this);
    }
}
