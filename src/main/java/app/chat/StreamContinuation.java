/*
 * Keeps suspension state for AuthCallback.readAll. On resume it stores the result and sets the
 * sign bit of label to mark a resumption, following the Kotlin coroutine convention. It then
 * re-enters readAll with a null first argument and itself as the continuation.
 */
package app.chat;

import app.chat.ui.AuthCallback;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StreamContinuation extends ContinuationImpl {
    public StringBuilder buffer;
    public AuthCallback composer;
    public int label;
    public Object result;
    public final AuthCallback stream;

    public StreamContinuation(AuthCallback authCallback, ContinuationImpl continuation) {
        super(continuation);
        this.stream = authCallback;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return this.stream.readAll(null, this);
    }
}
