/*
 * Resumable state for SessionController.resolveArtifactLink. Fields for session, token, key and
 * paging state are available to hold values across a suspension. On resumption invokeSuspend saves
 * the result, sets the sign bit of stateBits and calls resolveArtifactLink again with null and
 * itself.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class TokenFetchContinuation extends ContinuationImpl {
    public final SessionController owner;
    public Object result;
    public int stateBits;
    public SessionController session;
    public String token;
    public String key;
    public ConversationArtifactPagingState pagingState;

    public TokenFetchContinuation(SessionController owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.resolveArtifactLink(null, this);
    }
}
