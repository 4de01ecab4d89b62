/*
 * Saved state for RemoteFileUploader.prepareRemoteFile, with slots for three untyped values, a
 * six-argument function, a kotlinx Semaphore and a Pair.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function6;

public final class ConnectContinuation extends ContinuationImpl {
    public Object L$0;

    public Object L$1;

    public Object L$2;

    public Function6 L$3;

    public kotlinx.coroutines.sync.Semaphore L$4;

    public kotlin.Pair L$5;

    public Object result;

    public int label;

    public final RemoteFileUploader this$0;

    public ConnectContinuation(RemoteFileUploader remoteFileUploader$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = remoteFileUploader$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Keeps the result for the re-entered call and flags label; the low bits survive, so a
        // label of 1 becomes -2147483647.
        return this.this$0.prepareRemoteFile(null, null, null, null, this);
    }
}
