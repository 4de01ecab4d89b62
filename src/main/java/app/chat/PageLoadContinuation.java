/*
 * Saved state for a suspended GitHubReposViewModel.fetchBranches call, keeping a page index, a
 * cursor string, a repository, the loader and the collected items across suspension.
 */
package app.chat;

import app.model.GitHubRepository;
import java.io.UnsupportedEncodingException;
import java.util.List;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class PageLoadContinuation extends ContinuationImpl {
    public Object result;
    public int resumeState;
    public int pageIndex;
    public String cursor;
    public GitHubRepository writer;
    public GitHubReposViewModel loader;
    public List items;

    public final GitHubReposViewModel owner;

    public PageLoadContinuation(GitHubReposViewModel owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        this.resumeState |= Integer.MIN_VALUE;
        // The result is stored in the field named result here, not input. The sign bit of
        // resumeState is set first, and the repository argument is passed as null.
        return this.owner.fetchBranches((GitHubRepository) null, this);
    }
}
