/*
 * Resumption frame for AuthRepository.refreshUserProfile. It keeps the repository, the session,
 * the user, one untyped value and a boolean across suspensions.
 */
package app.session2;

import app.model.AuthSession;
import app.model.AuthenticatedUser;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchSessionContinuation extends ContinuationImpl {
    public AuthRepository L$0;
    public AuthSession L$1;
    public Object L$2;
    public AuthenticatedUser L$3;
    /**
     * Z$0 keeps a boolean local of refreshUserProfile alive across a suspension.
     */
    public boolean Z$0;
    public int label;
    public Object result;
    public final AuthRepository this$0;

    public FetchSessionContinuation(AuthRepository repository, ContinuationImpl completion) {
        super(completion);
        this.this$0 = repository;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // The set sign bit makes refreshUserProfile treat this frame as resuming rather than as a
        // new call.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.refreshUserProfile(false, this);
    }
}
