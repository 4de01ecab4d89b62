/*
 * Holds the ChatMonitor and a String while restoreSession is suspended. invokeSuspend stores the
 * resumed value, sets the top bit of label and calls restoreSession again with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ValidationContinuation extends ContinuationImpl {
    public ChatMonitor L$0;
    public String L$1;
    public int label;
    public Object result;
    public final ChatMonitor this$0;

    public ValidationContinuation(ChatMonitor chatMonitor, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = chatMonitor;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.restoreSession(null, 0, this);
    }
}
