/*
 * Coroutine context element that carries a conversation id, an optional mutable SpanTracker and an
 * optional job function through a coroutine context under one shared KEY.
 */
package app.session2;

import app.chat.ActionLambda2;
import app.telemetry.SpanTracker;
import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.jvm.functions.Function1;

public final class ConversationScope extends AbstractCoroutineContextElement {
    /**
     * Each instance uses this one KEY, so a lookup by KEY finds the element, and adding another
     * ConversationScope to a context replaces the earlier one.
     */
    public static final WorkerEventFactory KEY = new WorkerEventFactory();
    public final String conversationId;
    public SpanTracker session;
    public final Function1 job;

    public ConversationScope(String conversationId, SpanTracker session, ActionLambda2 job, int mask) {
        super(KEY);
        // mask bit 2 drops the session, bit 4 drops the job
        SpanTracker sessionOrNull = (mask & 2) != 0 ? null : session;
        ActionLambda2 jobOrNull = (mask & 4) != 0 ? null : job;
        this.conversationId = conversationId;
        this.session = sessionOrNull;
        this.job = jobOrNull;
    }
}
