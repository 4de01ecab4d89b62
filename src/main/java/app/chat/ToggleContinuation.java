/*
 * Suspension state for GitHubReposViewModel.verifyAccess, carrying the owner, a boolean and the
 * result across suspensions.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ToggleContinuation extends ContinuationImpl {
    public GitHubReposViewModel owner;
    public boolean flag;
    public Object result;
    public int labelBits;
    public final GitHubReposViewModel owner2;

    public ToggleContinuation(GitHubReposViewModel owner2, ContinuationImpl completion) {
        super(completion);
        this.owner2 = owner2;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // Sets the sign bit of labelBits and re-enters verifyAccess with false as a placeholder
        // and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return GitHubReposViewModel.verifyAccess(this.owner2, false, this);
    }
}
