/*
 * Suspension state for GitHubReposViewModel.resolveBranch, carrying the owner, repository, timeout
 * and result across suspensions.
 */
package app.chat;

import app.model.GitHubRepository;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public GitHubReposViewModel owner;
    public GitHubRepository item;
    public long timeout;
    public Object result;
    public int labelBits;
    public final GitHubReposViewModel owner2;

    public SuspendContinuation(GitHubReposViewModel owner2, ContinuationImpl completion) {
        super(completion);
        this.owner2 = owner2;
    }

    @Override
    public final Object invokeSuspend(Object outcome) {
        this.result = outcome;
        // After the sign bit of labelBits is set, resolveBranch is re-entered with placeholder
        // null and 0 arguments and this continuation.
        this.labelBits |= Integer.MIN_VALUE;
        return GitHubReposViewModel.resolveBranch(this.owner2, null, 0L, this);
    }
}
