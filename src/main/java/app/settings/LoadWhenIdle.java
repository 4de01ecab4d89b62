/*
 * Suspend lambda, run with a CoroutineScope argument, that triggers
 * GitHubSettingsViewModel.refreshIfNeeded only while the view model's state shows it has neither
 * loaded nor is loading.
 */
package app.settings;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class LoadWhenIdle extends SuspendLambda implements Function2<Object, Object, Object> {

    public final GitHubSettingsViewModel viewModel;

    public LoadWhenIdle(GitHubSettingsViewModel gitHubSettingsViewModel, Continuation continuation) {
        super(2, continuation);
        this.viewModel = gitHubSettingsViewModel;
    }

    /**
     * Creates a fresh copy bound to the same view model, runs its body once with Unit and returns
     * Unit; the body has no suspension point.
     */
    @Override
    public final Object invoke(Object t0, Object t1) {
        LoadWhenIdle whenIdle = (LoadWhenIdle) create((CoroutineScope) t0, (Continuation) t1);
        Unit unit = Unit.INSTANCE;
        whenIdle.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new LoadWhenIdle(this.viewModel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        GitHubSettingsViewModel viewModel = this.viewModel;
        MutableStateFlow stateFlow = viewModel.getState();
        // Both flags are read from the current state value. If either loaded or loading is true,
        // the refresh is skipped; only when both are false is refreshIfNeeded called.
        if (!((GitHubIntegrationSettingsState) stateFlow.getValue()).getHasLoaded()
                && !((GitHubIntegrationSettingsState) stateFlow.getValue()).isLoading()) {
            viewModel.refreshIfNeeded();
        }
        return Unit.INSTANCE;
    }
}
