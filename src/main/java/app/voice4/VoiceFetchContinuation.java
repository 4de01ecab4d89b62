/*
 * Saved frame for ResumeLambda.fetchMessagePage, holding the cursor, PageWalkCheckpoint, current
 * ConversationMessagePage, offset and count so a page walk survives each suspension.
 */
package app.voice4;

import app.model.ConversationMessagePage;
import app.parcel2.ResumeLambda;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class VoiceFetchContinuation extends ContinuationImpl {
    public ResumeLambda loader;
    public String key;
    public Integer cursor;
    public PageWalkCheckpoint checkpoint;
    public ConversationMessagePage page;
    public int offset;
    public int count;
    public final ResumeLambda owner;
    public Object result;
    public int label;

    public VoiceFetchContinuation(ResumeLambda resumeLambda, ContinuationImpl continuation) {
        super(continuation);
        this.owner = resumeLambda;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume, letting fetchMessagePage continue at label with these saved
        // values.
        this.label |= Integer.MIN_VALUE;
        return this.owner.fetchMessagePage(0, this, null);
    }
}
