/*
 * Saves the locals of a suspended loadAttachments call, namely items, a name, a mutex and the step
 * label, and on resume calls loadAttachments again with this object so it continues at the saved
 * label.
 */
package app.chat;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class AttachmentLoadContinuation extends ContinuationImpl {
    public Object state;
    public List items;
    public String name;
    public Mutex pending;
    public Object result;
    public int label;
    public final AttachmentLoader this$0;

    public AttachmentLoadContinuation(AttachmentLoader attachmentLoader, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = attachmentLoader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Keeps the resume value or failure for loadAttachments to check when it picks up again.
        this.result = obj;
        // marks the continuation as resumed so loadAttachments continues from its saved state
        this.label |= Integer.MIN_VALUE;
        return this.this$0.loadAttachments(null, null, this);
    }
}
