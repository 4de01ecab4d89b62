/*
 * Frame for Delayer.observe, a static method that takes the Delayer as its first argument.
 */
package app.session2;

import app.timing.Delayer;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ObserveContinuation extends ContinuationImpl {
    public Delayer L$0;

    public Object result;

    public int label;

    public final Delayer this$0;

    public ObserveContinuation(Delayer delayer$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = delayer$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // observe is static, so this passes the stored Delayer back in explicitly, with this frame
        // as the continuation.
        return Delayer.observe(this.this$0, this);
    }
}
