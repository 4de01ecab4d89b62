package app.chat;

import java.util.List;

/**
 * Continuation for fetchRepositories; the fields hold its locals between resumptions.
 */
public final class ListLoadContinuation extends bc.c_2 {
    public Object input;
    public List items;
    public GitHubReposViewModel loader;
    public int resumeState;
    public int cursor;

    public final GitHubReposViewModel owner;

    public ListLoadContinuation(GitHubReposViewModel owner, bc.c_2 completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public final Object n(Object result) {
        this.input = result;
        // The sign bit marks a resumption, so fetchRepositories continues from the state saved
        // here.
        this.resumeState |= Integer.MIN_VALUE;
        return this.owner.fetchRepositories(this);
    }
}
