package app.settings;

import android.app.Activity;

/**
 * Click handler that starts a GitHub connect (kind 0) or configure (any other kind) coroutine on
 * the view model's scope.
 */
public final class ActivityLaunchAction implements jc.a_2 {
    public final Activity activity;
    public final int kind;
    public final GitHubSettingsViewModel viewModel;
    public final jc.n_2 content;

    public ActivityLaunchAction(Activity activity, GitHubSettingsViewModel gitHubSettingsViewModel, jc.n_2 content, int kind) {
        this.kind = kind;
        this.activity = activity;
        this.viewModel = gitHubSettingsViewModel;
        this.content = content;
    }

    @Override
    public final Object invoke() {
        int kind = this.kind;
        Activity activity = this.activity;
        GitHubSettingsViewModel gitHubSettingsViewModel = this.viewModel;
        switch (kind) {
            case 0:
                // With no activity the click does nothing.
                if (activity != null) {
                    ConnectIntegrationCoroutine connectIntegrationCoroutine = new ConnectIntegrationCoroutine(this.content, activity, null, 0);
                    // A busy state drops the click, so a second tap during a running operation
                    // does not launch a duplicate job.
                    if (!((GitHubIntegrationSettingsState) gitHubSettingsViewModel.actualInitialState.getValue()).isBusy()) {
                        // The final 3 is the default-argument mask, leaving context and start mode
                        // at their defaults.
                        Bd.F_2.A(androidx.lifecycle.Z_2.j(gitHubSettingsViewModel), null, null, new GitHubConnectAction(gitHubSettingsViewModel, connectIntegrationCoroutine, null), 3);
                    }
                }
                return Vb.r_2.a;
            default:
                if (activity != null) {
                    ConnectIntegrationCoroutine connectIntegrationCoroutine2 = new ConnectIntegrationCoroutine(this.content, activity, null, 1);
                    if (!((GitHubIntegrationSettingsState) gitHubSettingsViewModel.actualInitialState.getValue()).isBusy()) {
                        Bd.F_2.A(androidx.lifecycle.Z_2.j(gitHubSettingsViewModel), null, null, new ConfigureGitHubCoroutine(gitHubSettingsViewModel, connectIntegrationCoroutine2, null), 3);
                    }
                }
                return Vb.r_2.a;
        }
    }
}
