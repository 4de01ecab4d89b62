package app.session2;

import app.model.ConversationFileUploadConfig;
import java.util.List;

/**
 * Saved suspension state for uploadFile, keeping the upload config and attachment list across
 * suspensions.
 */
public final class ResumeContinuationO1 extends bc.c_2 {
    public Object result1;
    public Object result2;
    public ConversationFileUploadConfig config;
    public List attachments;
    public Object result;
    public final ChatMonitor owner;
    public int label;

    public ResumeContinuationO1(ChatMonitor chatMonitor, bc.c_2 continuation) {
        super(continuation);
        this.owner = chatMonitor;
    }

    @Override
    public final Object n(Object object) throws FileUploadDisabledError {
        this.result = object;
        // The sign bit marks a resume. Resuming re-enters uploadFile, so the
        // FileUploadDisabledError it can throw passes through here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.uploadFile(null, null, this);
    }
}
