package app.chat;

import app.diagnostics.LoadedState;
import app.diagnostics.LoadingState;
import app.diagnostics.NoneState;
import app.diagnostics.ReportFailed;
import app.diagnostics.ResultHolder;
import app.model.GitHubAccountIntegration;
import app.model.GitHubRepository;

/**
 * Runs one sync step on focus, chosen by mode ordinal: 0 checks access and repositories, 1
 * reselects the target.
 */
public final class FocusSyncCoroutine extends bc.i_2 implements jc.n_2 {
    public final GitHubSyncMode mode;
    public final GitHubReposViewModel viewModel;

    public FocusSyncCoroutine(GitHubSyncMode syncMode, GitHubReposViewModel gitHubReposViewModel, Zb.d_2 continuation) {
        super(2, continuation);
        this.mode = syncMode;
        this.viewModel = gitHubReposViewModel;
    }

    @Override
    public final Zb.d_2 k(Zb.d_2 completion, Object obj) {
        return new FocusSyncCoroutine(mode, viewModel, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((FocusSyncCoroutine) k((Zb.d_2) obj2, (Bd.B_2) obj)).n(Vb.r_2.a);
    }

    @Override
    public final Object n(Object obj) {
        int ordinal;
        ResultHolder resultHolder;
        ResultHolder resultHolder4;
        ResultHolder resultHolder5;
        GitHubRepository target;
        V6.g_2.H(obj);
        ordinal = mode.ordinal();
        GitHubReposViewModel gitHubReposViewModel = viewModel;
        if (ordinal != 0) {
            if (ordinal != 1) {
                // Any other ordinal is rejected by throwing.
                throw new Bd.u_2();
            }
            target = gitHubReposViewModel.getTarget();
            // Reselects only when a target exists and no target state has been loaded yet.
            if (target != null && (ResultHolder) gitHubReposViewModel.targetState.getValue() instanceof NoneState) {
                gitHubReposViewModel.selectTarget(target);
            }
        } else {
            resultHolder = (ResultHolder) gitHubReposViewModel.authState.getValue();
            // Missing or failed access state triggers a refresh; while loading, nothing happens.
            if (resultHolder instanceof NoneState || resultHolder instanceof ReportFailed) {
                gitHubReposViewModel.refreshAccessState();
            } else if (!(resultHolder instanceof LoadingState)) {
                if (!(resultHolder instanceof LoadedState)) {
                    // Any state type besides the four handled ones throws.
                    throw new Bd.u_2();
                }
                resultHolder4 = (ResultHolder) gitHubReposViewModel.authState.getValue();
                GitHubAccountIntegration gitHubAccountIntegration = (GitHubAccountIntegration) resultHolder4.getResult();
                // Usable integration loads repositories only if none are loaded yet; a connected
                // but unusable one refreshes access instead.
                if (gitHubAccountIntegration != null && gitHubAccountIntegration.isUsable()) {
                    resultHolder5 = (ResultHolder) gitHubReposViewModel.repositoriesState.getValue();
                    if (resultHolder5 instanceof NoneState) {
                        gitHubReposViewModel.reloadRepositories();
                    }
                } else {
                    if (gitHubAccountIntegration != null && gitHubAccountIntegration.isConnected()) {
                        gitHubReposViewModel.refreshAccessState();
                    }
                }
            }
        }
        return Vb.r_2.a;
    }
}
