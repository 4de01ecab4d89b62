/*
 * A suspension record for ChatViewModel.refreshConnectionState. Resuming it saves the value in
 * result, sets the top bit of bits, and calls refreshConnectionState(false, this) again, returning
 * its outcome. The remaining fields are not read or written here.
 */
package app.chat;

import app.telemetry.DataSource;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ToggleContinuation2 extends ContinuationImpl {
    public ChatViewModel repo;
    public DataSource holder;
    public boolean flag;
    public int stage;
    public int count;

    public long start;
    public long end;
    public Object result;
    public int bits;
    public final ChatViewModel owner;

    public ToggleContinuation2(ChatViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object o) {
        this.result = o;
        int mid = this.bits;
        this.bits = mid | 0x80000000;
        Object out = this.owner.refreshConnectionState(false, this);
        return out;
    }
}
