package app.chat;

import app.model.GitHubRepository;

/**
 * Continuation state for GitHubReposViewModel.resolveBranch.
 */
public final class SuspendContinuation extends bc.c_2 {
    public GitHubReposViewModel owner;
    public GitHubRepository item;
    public long timeout;
    public Object result;
    public int labelBits;
    public final GitHubReposViewModel owner2;

    public SuspendContinuation(GitHubReposViewModel owner2, bc.c_2 completion) {
        super(completion);
        this.owner2 = owner2;
    }

    @Override
    public final Object n(Object outcome) {
        this.result = outcome;
        // The sign bit marks a resume, so resolveBranch ignores the null and 0 arguments and reads
        // this state instead.
        this.labelBits |= Integer.MIN_VALUE;
        return GitHubReposViewModel.resolveBranch(this.owner2, null, 0L, this);
    }
}
