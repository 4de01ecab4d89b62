/*
 * A Kotlin continuation for the suspending uploadAttachments function.
 */
package app.chat;

import android.content.Context;

import java.util.Iterator;

import app.cache2.AttachmentStorage;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContinuationV extends ContinuationImpl {
    public AttachmentStorage session;
    public String cursorId;
    public Context context;
    public Iterator iterator;
    public ConversationFileDraft paramContext;
    public Object scopedValue;
    /**
     * The fields above keep that function's locals alive between suspensions, including its
     * iterator position and the current file draft.
     */
    public int flags;

    public ContinuationV(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.scopedValue = obj;
        // The sign bit marks a resume, so uploadAttachments continues from these saved fields and
        // ignores the null arguments.
        this.flags |= Integer.MIN_VALUE;
        return ChatMessageUtilsKt.uploadAttachments(null, null, null, null, null, this);
    }
}
