/*
 * Continuation frame for PushTokenRegistrar.register. It holds only label, result and the final
 * owner that invokeSuspend calls back into with this frame.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResumeContinuationM7 extends ContinuationImpl {
    public int label;
    public Object result;
    public final PushTokenRegistrar owner;

    public ResumeContinuationM7(PushTokenRegistrar pushTokenRegistrar, ContinuationImpl continuation) {
        super(continuation);
        this.owner = pushTokenRegistrar;
    }

    @Override
    public final Object invokeSuspend(Object object) {
        this.result = object;
        // Only bit 31 of label is changed here.
        this.label |= Integer.MIN_VALUE;
        return this.owner.register(null, null, this);
    }
}
