/*
 * Resumption frame for RemoteDeviceRepository.fetchDirectory that keeps a lease, a request context
 * and a long deadline across suspensions.
 */
package app.session2;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class RenewContinuation extends ContinuationImpl {
    public int label;
    /**
     * The deadline is a long local of fetchDirectory that is kept across a suspension.
     */
    public long deadline;
    public RemoteDeviceRepository L$0;
    public Lease L$1;
    public RemoteDeviceRequestContext L$2;
    public final RemoteDeviceRepository this$0;
    public Object result;

    public RenewContinuation(RemoteDeviceRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The sign bit tells fetchDirectory that this frame is resuming.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.fetchDirectory(this);
    }
}
