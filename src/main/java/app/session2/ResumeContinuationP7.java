/*
 * Since unregisterPushToken is static, there is no owner field. invokeSuspend saves the resume
 * value, sets the top bit of label and re-enters that static call with this frame.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Saved suspension state for unregisterPushToken, keeping both key-removal actions across a suspension.
 */
public final class ResumeContinuationP7 extends ContinuationImpl {
    public int label;
    public Object result;
    /**
     * Neither action slot is assigned in this class.
     */
    public ConstantAction fcmAction;
    public ConstantAction pushAction;

    public ResumeContinuationP7(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return PushTokenCallsKt.unregisterPushToken(null, null, null, null, this);
    }
}
