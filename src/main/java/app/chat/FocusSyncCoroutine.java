/*
 * Brings the GitHub repository view model up to date for one sync mode by checking its current
 * states and starting only the load that is missing. Mode ordinal 0 handles account access and the
 * repository list; ordinal 1 re-selects the stored target when no target state exists yet; any
 * other ordinal throws NoWhenBranchMatchedException. Nothing is awaited here: each branch only
 * calls a view-model method, and the coroutine then returns Unit.
 */
package app.chat;

import app.diagnostics.LoadedState;
import app.diagnostics.LoadingState;
import app.diagnostics.NoneState;
import app.diagnostics.ReportFailed;
import app.diagnostics.ResultHolder;
import app.model.GitHubAccountIntegration;
import app.model.GitHubRepository;
import kotlin.NoWhenBranchMatchedException;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class FocusSyncCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final GitHubSyncMode mode;
    public final GitHubReposViewModel viewModel;

    public FocusSyncCoroutine(GitHubSyncMode syncMode, GitHubReposViewModel gitHubReposViewModel, Continuation continuation) {
        super(2, continuation);
        this.mode = syncMode;
        this.viewModel = gitHubReposViewModel;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new FocusSyncCoroutine(mode, viewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusSyncCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        int ordinal;
        ResultHolder resultHolder;
        ResultHolder resultHolder4;
        ResultHolder resultHolder5;
        GitHubRepository target;
        ResultKt.throwOnFailure(obj);
        ordinal = mode.ordinal();
        GitHubReposViewModel gitHubReposViewModel = viewModel;
        if (ordinal != 0) {
            if (ordinal != 1) {
                throw new NoWhenBranchMatchedException();
            }
            target = gitHubReposViewModel.getTarget();
            // A null target, or any target state other than NoneState, leaves the selection alone.
            if (target != null && gitHubReposViewModel.currentTargetState() instanceof NoneState) {
                gitHubReposViewModel.selectTarget(target);
            }
        } else {
            resultHolder = gitHubReposViewModel.currentAuthState();
            // No access state yet, or a failed report, both start a fresh access check; a
            // LoadingState falls through with no call.
            if (resultHolder instanceof NoneState || resultHolder instanceof ReportFailed) {
                gitHubReposViewModel.refreshAccessState();
            } else if (!(resultHolder instanceof LoadingState)) {
                // Any state type other than the four handled here throws.
                if (!(resultHolder instanceof LoadedState)) {
                    throw new NoWhenBranchMatchedException();
                }
                resultHolder4 = gitHubReposViewModel.currentAuthState();
                GitHubAccountIntegration gitHubAccountIntegration = (GitHubAccountIntegration) resultHolder4.getResult();
                // A usable integration loads repositories only while their state is still
                // NoneState, so a loaded or loading list is not requested again.
                if (gitHubAccountIntegration != null && gitHubAccountIntegration.isUsable()) {
                    resultHolder5 = gitHubReposViewModel.currentRepositoriesState();
                    if (resultHolder5 instanceof NoneState) {
                        gitHubReposViewModel.reloadRepositories();
                    }
                } else {
                    // A connected but unusable integration has its access re-checked; a null or
                    // unconnected one gets no call.
                    if (gitHubAccountIntegration != null && gitHubAccountIntegration.isConnected()) {
                        gitHubReposViewModel.refreshAccessState();
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }
}
