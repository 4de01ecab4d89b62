/*
 * Carries refreshSession's state across a suspension. On resume it stores the delivered value,
 * marks label as resumed and calls refreshSession again, passing itself first as the continuation.
 */
package app.session2;

import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class AccountLookupContinuation extends ContinuationImpl {

    /**
     * This field and the next hold a repository and a string that refreshSession keeps across a
     * suspension point.
     */
    public RemoteSessionRepository L$0;
    public String L$1;
    public java.lang.Object result;
    public int label;
    public final RemoteSessionRepository owner;

    public AccountLookupContinuation(RemoteSessionRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(Object result) {
        this.result = result;
        this.label |= Integer.MIN_VALUE;
        // Whatever refreshSession returns goes straight back to whoever resumed this object.
        return owner.refreshSession(this, null, false);
    }
}
