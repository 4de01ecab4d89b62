/*
 * Saved state for a suspended GitHubReposViewModel.fetchRepositories call, holding the loaded
 * items, the loader and a cursor across suspension.
 */
package app.chat;

import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ListLoadContinuation extends ContinuationImpl {
    public Object input;
    public List items;
    public GitHubReposViewModel loader;
    public int resumeState;
    public int cursor;

    public final GitHubReposViewModel owner;

    public ListLoadContinuation(GitHubReposViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.input = result;
        this.resumeState |= Integer.MIN_VALUE;
        // Resuming stores the result in input, sets the sign bit of resumeState and re-enters
        // fetchRepositories with this object.
        return this.owner.fetchRepositories(this);
    }
}
