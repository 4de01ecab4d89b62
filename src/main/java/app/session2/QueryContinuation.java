/*
 * Resumption frame for DemoSessionRepository.queryUpload that keeps the file-upload config and the
 * upload request across a suspension.
 */
package app.session2;

import app.model.ConversationFileUploadConfig;
import app.model.ConversationFileUploadRequest;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class QueryContinuation extends ContinuationImpl {
    /**
     * Config and request are saved together so queryUpload can use both again after it resumes.
     */
    public ConversationFileUploadConfig L$0;
    public ConversationFileUploadRequest L$1;
    public int label;
    public Object result;
    public final DemoSessionRepository this$0;

    public QueryContinuation(DemoSessionRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit signals to queryUpload that this frame is resuming, not starting a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.queryUpload(null, null, this);
    }
}
