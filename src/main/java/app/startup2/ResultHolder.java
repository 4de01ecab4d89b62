/*
 * A continuation that stores acquireDeviceId's result and label between suspensions.
 */
package app.startup2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultHolder extends ContinuationImpl {
    public ResultHolder(Continuation continuation) {
        super(continuation);
    }

    public Object result;
    public int label;

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets the top bit while keeping the lower label bits, then re-enters acquireDeviceId with
        // this object.
        this.label |= 0x80000000;
        return DeviceIdAcquirerKt.acquireDeviceId(null, this);
    }
}
