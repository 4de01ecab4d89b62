/*
 * Holds a boolean, an object and a string across a suspension of
 * RemoteSessionRepository.hasPendingReplay, and re-enters it once resumed, passing itself first.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ReauthContinuation extends ContinuationImpl {

    public boolean Z$0;
    public Object L$0;
    public String L$1;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public ReauthContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // The false argument does not carry the saved boolean, which stays in Z$0.
        return owner.hasPendingReplay(this, null, false);
    }
}
