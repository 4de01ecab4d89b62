/*
 * Resume frame for the static RemoteFileUploader.uploadFile. It stores only result and state, and
 * on resumption passes its uploader back in as the first argument.
 */
package app.session2;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class StoreWriteContinuation extends ContinuationImpl {
    public Object result;
    public int state;
    public final RemoteFileUploader uploader;

    public StoreWriteContinuation(RemoteFileUploader remoteFileUploader, Continuation continuation) {
        super(continuation);
        this.uploader = remoteFileUploader;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit on state marks the entry as resuming this frame.
        this.state |= Integer.MIN_VALUE;
        return RemoteFileUploader.uploadFile(this.uploader, null, null, null, 0L, null, this);
    }
}
