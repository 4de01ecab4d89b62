/*
 * Frame for DesktopSessionSourceManager.resolveSource. It keeps the manager, a kotlinx Mutex and a
 * String across suspension, and on resumption it records the value and calls resolveSource again
 * with this continuation.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlinx.coroutines.sync.Mutex;

public final class ThrottledContinuation extends ContinuationImpl {
    public DesktopSessionSourceManager L$0;
    public Mutex L$1;
    public String L$2;
    public int label;
    public Object result;
    public final DesktopSessionSourceManager this$0;

    public ThrottledContinuation(DesktopSessionSourceManager sourceResolver, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = sourceResolver;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.this$0.resolveSource(this);
    }
}
