/*
 * A suspension record for ChatViewModel.fetchSessions. Resuming it saves the value in result, sets
 * the top bit of bits, and calls fetchSessions again with this record and null, null and 0 for the
 * other arguments, returning its outcome. The other public fields are not touched here.
 */
package app.chat;

import app.model.SessionScope;
import app.model.SessionSort;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchContinuation2 extends ContinuationImpl {
    public ChatViewModel client;
    public SessionScope request;
    public String key;
    public SessionSort sort;
    public int page;
    public int size;
    public long startTime;

    public Object result;
    public int bits;
    public final ChatViewModel owner;

    public FetchContinuation2(ChatViewModel owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object o) {
        this.result = o;
        int mid = this.bits;
        this.bits = mid | 0x80000000;
        Object out = this.owner.fetchSessions(null, null, 0, this);
        return out;
    }
}
