/*
 * Bundles a repository, a SourceQueryJobs and a coroutine job so that one dispose call can stop
 * the work tied to them.
 */
package app.cytalio;

import kotlinx.coroutines.CompletableJob;

public final class ActionHolder {
    public final QbotRepository state;
    public final SourceQueryJobs viewModel;
    public final CompletableJob scope;

    public ActionHolder(QbotRepository state, SourceQueryJobs viewModel, CompletableJob scope) {
        this.state = state;
        this.viewModel = viewModel;
        this.scope = scope;
    }

    /**
     * Calls cancel on viewModel first, then cancels scope with no cause; state is left untouched.
     */
    public final void dispose() {
        this.viewModel.cancel();
        this.scope.cancel(null);
    }
}
