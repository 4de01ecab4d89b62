/*
 * Resume frame for ChatMonitor.loadStream. It keeps a kind, a name, a first element, int flags and
 * a Serializable payload while the stream load is suspended, and re-enters loadStream with itself.
 */
package app.session2;

import java.io.Serializable;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamLoadContinuation extends ContinuationImpl {
    public Object kind;
    public String name;
    public Object first;
    public int flags;
    public Object result;
    public Serializable payload;
    public int state;
    public final ChatMonitor monitor;

    public StreamLoadContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.monitor = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as a resumption.
        this.state |= Integer.MIN_VALUE;
        return this.monitor.loadStream(null, 0, this);
    }
}
