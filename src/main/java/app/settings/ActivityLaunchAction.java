/*
 * Click handler that starts one of two GitHub integration coroutines on the settings view model's
 * scope. invoke wraps the stored content and the activity into a connect function with
 * ConnectIntegrationCoroutine. Then, unless the current settings state is busy, it launches
 * GitHubConnectAction for kind 0 or ConfigureGitHubCoroutine for any other kind, passing that
 * function. It returns Unit at once and does not wait for the launched job.
 */
package app.settings;

import android.app.Activity;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class ActivityLaunchAction implements Function0<Object> {
    public final Activity activity;
    public final int kind;
    public final GitHubSettingsViewModel viewModel;
    public final Function2 content;

    public ActivityLaunchAction(Activity activity, GitHubSettingsViewModel gitHubSettingsViewModel, Function2 content, int kind) {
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
        // Both branches do nothing when activity is null. When isBusy is true they only build the
        // connect function, so taps during a busy run start no second job.
        switch (kind) {
            case 0:
                if (activity != null) {
                    Function1 connectIntegrationCoroutine = ConnectIntegrationCoroutineKt.ConnectIntegrationCoroutine(this.content, activity);
                    if (!((GitHubIntegrationSettingsState) gitHubSettingsViewModel.getState().getValue()).isBusy()) {
                        // The lambda ignores its scope argument and passes only the completion, so
                        // the job ends when GitHubConnectAction's suspend call ends.
                        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(gitHubSettingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, completion) -> new GitHubConnectAction(gitHubSettingsViewModel, connectIntegrationCoroutine).invoke((Continuation) completion));
                    }
                }
                return Unit.INSTANCE;
            // Any kind except 0, for example 1 or 7, takes this path and configures instead of
            // connecting.
            default:
                if (activity != null) {
                    Function1 connectIntegrationCoroutine2 = ConnectIntegrationCoroutineKt.ConnectIntegrationCoroutine(this.content, activity);
                    if (!((GitHubIntegrationSettingsState) gitHubSettingsViewModel.getState().getValue()).isBusy()) {
                        BuildersKt.launch(androidx.lifecycle.ViewModelKt.getViewModelScope(gitHubSettingsViewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (Function2) (scope, completion) -> ConfigureGitHubCoroutineKt.ConfigureGitHubCoroutine(gitHubSettingsViewModel, connectIntegrationCoroutine2, (Continuation) completion));
                    }
                }
                return Unit.INSTANCE;
        }
    }
}
