/*
 * Holds the locals of a suspended ChatViewModel.runCapture call; on resumption invokeSuspend
 * stores the result, sets the sign bit of state and calls runCapture again with null and zero
 * arguments, since this continuation carries the data.
 */
package app.chat;

import app.model.SessionScope;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class CaptureContinuation extends ContinuationImpl {

    public ChatViewModel captureRequest;
    public SessionScope captureSession;
    public CaptureResult captureResult;
    public long startTimeMillis;
    public int retryCount;
    public Object result;
    public int state;
    public final ChatViewModel owner;

    public CaptureContinuation(final ChatViewModel vm, final ContinuationImpl continuation) {
        super(continuation);
        this.owner = vm;
    }

    @Override
    public final Object invokeSuspend(final Object object) {
        result = object;
        state |= Integer.MIN_VALUE;
        return ChatViewModel.runCapture(owner, null, null, 0L, this);
    }
}
