/*
 * A continuation that records the resume value and calls attachFile on the owning repository again
 * with itself. That call can then pick up the file, selection and cached file saved in the fields.
 */
package app.cytalio;

import app.chat.ui.AttachmentSelection;
import app.chat.ui.CachedFile;
import kotlin.coroutines.Continuation;
import com.alnevio.mobile.features.qbot.QbotFile;

/**
 * Saved state for QbotRepository.attachFile, keeping the file and its reader and writer between
 * suspension points.
 */
public final class ResumableQbotFileCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object input;
    public QbotFile file;
    public AttachmentSelection reader;
    public CachedFile writer;
    public Object result;
    public int label;
    public final QbotRepository owner;

    public ResumableQbotFileCall(QbotRepository Object, Continuation continuation) {
        super(continuation);
        this.owner = Object;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the sign bit of label, marking this as a resume of attachFile rather than a new
        // call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.attachFile(null, null, null, this);
    }
}
