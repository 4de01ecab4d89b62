/*
 * Frame for ConversationSyncer.refreshIncrementalInner, one of the larger suspend flows here. Its
 * many int, long, collection and flag fields hold the call's values across each suspension, so it
 * can continue where it stopped.
 */
package app.session3;

import app.model.ConversationMessagePage;
import app.model.ConversationThread;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ComposeContinuation extends ContinuationImpl {
    public int count;
    public int retries;
    public Object result;
    public int label;
    public ConversationSyncer owner;
    public Object card;
    public Object cursor;
    public Integer limit;
    public Object tail;
    public ConversationMessagePage page;
    public Object session;
    public ConversationThread thread;
    public Integer previous;
    public List messages;
    public String errors;
    public Set hits;
    public Map threads;
    public List statuses;
    public List contents;
    public boolean active;
    public boolean enabled;
    public boolean force;
    public boolean visible;
    public long startedAt;
    public long now;
    public long elapsed;
    public long totalElapsed;
    public final ConversationSyncer this$0;

    public ComposeContinuation(ConversationSyncer conversationSync, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = conversationSync;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        // The awaited value is stored and the sign bit of label is set to mark a resume. Both
        // happen before refreshIncrementalInner is re-entered, so the call sees this frame as a
        // resumption rather than a fresh start.
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshIncrementalInner(null, false, false, this);
    }
}
