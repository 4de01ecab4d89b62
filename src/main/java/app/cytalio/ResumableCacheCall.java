/*
 * A continuation whose invokeSuspend stores the resume value in input and re-enters
 * DraftStore.loadDraft with itself. The other fields keep that call's state across suspension.
 */
package app.cytalio;

import kotlin.coroutines.Continuation;

public final class ResumableCacheCall extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public DraftStore cacheHolder;
    public String key;
    public Object first;
    public String name;
    public Object second;
    public Object input;
    public int label;
    public final DraftStore owner;

    public ResumableCacheCall(DraftStore qbotEditRepository, Continuation continuation) {
        super(continuation);
        this.owner = qbotEditRepository;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // Sets the sign bit of label so loadDraft can tell a resume from a fresh call.
        this.label |= Integer.MIN_VALUE;
        return this.owner.loadDraft(null, null, null, this);
    }
}
