/*
 * Frame for ConversationSyncer.restoreFromCache that carries a cached thread snapshot, a thread
 * list, three long values and a done flag across each suspension.
 */
package app.session3;

import app.model.CachedThreadSnapshot;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PagingContinuation extends ContinuationImpl {
    public ConversationSyncer owner;
    public String details;
    public Object phase;
    public CachedThreadSnapshot cache;
    public Object pending;
    public Integer limit;
    public List threads;
    public long endTime;
    public long watermark;
    public long lastUpdate;
    public boolean isDone;
    public Object result;
    public int label;
    public final ConversationSyncer this$0;

    public PagingContinuation(ConversationSyncer conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // After the awaited value is stored, the sign bit of label marks a resume while the low
        // bits keep the resume point. restoreFromCache is then re-entered with this frame.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restoreFromCache(0L, this);
    }
}
