/*
 * Saved state for RemoteSessionRepository.uploadFile, with a repository slot and two untyped
 * slots.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class LoadPreferencesContinuation extends ContinuationImpl {
    public RemoteSessionRepository L$0;

    public Object L$1;

    public Object L$2;

    public Object result;

    public int label;

    public final RemoteSessionRepository this$0;

    public LoadPreferencesContinuation(RemoteSessionRepository remoteSessionRepository$, ContinuationImpl completion) {
        super(completion);
        this.this$0 = remoteSessionRepository$;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;
        // Re-enters uploadFile on the stored repository with null arguments and this frame; after
        // the OR, a label of 3 becomes -2147483645.
        return this.this$0.uploadFile(null, null, this);
    }
}
