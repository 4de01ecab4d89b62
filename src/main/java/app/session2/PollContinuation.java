/*
 * Resumption frame for RemoteDeviceRepository.readCachedDirectory that keeps a repository
 * reference across one suspension.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PollContinuation extends ContinuationImpl {
    /**
     * The repository is saved as a local here as well as in this$0.
     */
    public RemoteDeviceRepository L$0;
    public int label;
    public Object result;
    public final RemoteDeviceRepository this$0;

    public PollContinuation(RemoteDeviceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells readCachedDirectory that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.readCachedDirectory(this);
    }
}
