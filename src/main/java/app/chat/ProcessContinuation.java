/*
 * A suspension record for GitHubReposViewModel.loadRepositories. Resuming it stores the value in
 * result, sets the top bit of bits, and re-enters loadRepositories with itself, returning whatever
 * that call returns.
 */
package app.chat;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ProcessContinuation extends ContinuationImpl {
    public GitHubReposViewModel process;

    public Object result;
    public int bits;
    public final GitHubReposViewModel owner;

    public ProcessContinuation(GitHubReposViewModel owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        int mid = this.bits;
        this.bits = mid | 0x80000000;
        Object out = this.owner.loadRepositories(this);
        return out;
    }
}
