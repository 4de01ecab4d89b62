/*
 * Refreshes the view model's local source inside a coroutine and reports a failure to the UI only
 * while the request is still the latest one. The captured base version and revision are compared
 * with the view model's current values. When they still match, the error message is written into
 * the shared MutableStateFlow with a compare-and-set retry loop. Otherwise the failure is dropped.
 * Cancellation is never turned into an error state.
 */
package app.automation;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import app.model.RemoteEnvironment;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;
import java.util.concurrent.CancellationException;
import kotlin.jvm.functions.Function2;
import kotlin.ResultKt;

public final class RunSuspendFunction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutomationViewModel2 viewModel;
    public final LocalAutomationOperation operation;
    public final RemoteEnvironment environment;
    public final long baseVersion;
    public final long revision;

    public RunSuspendFunction(AutomationViewModel2 viewModel, LocalAutomationOperation operation, RemoteEnvironment environment, long baseVersion, long revision, Continuation completion) {
        super(2, completion);
        this.viewModel = viewModel;
        this.operation = operation;
        this.environment = environment;
        this.baseVersion = baseVersion;
        this.revision = revision;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        kotlinx.coroutines.CoroutineScope coroutineScope = (kotlinx.coroutines.CoroutineScope) scope;
        RunSuspendFunction function = (RunSuspendFunction) create(coroutineScope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        function.invokeSuspend(unit);
        return (Object) unit;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        long baseVersion = this.baseVersion;
        long revision = this.revision;
        RunSuspendFunction function = new RunSuspendFunction(viewModel, operation, environment, baseVersion, revision, completion);
        return function;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        AutomationViewModel2 viewModel = this.viewModel;
        // Throws if the coroutine was resumed with a failure, before any refresh is tried.
        ResultKt.throwOnFailure(result);
        try {
            viewModel.localSource.fetchLatest();
            // reaching this point means the refresh succeeded
            return Unit.INSTANCE;
        } catch (CancellationException cancellation) {
            // Cancellation is rethrown so the coroutine stops normally instead of showing a
            // network error.
            throw cancellation;
        } catch (Exception failure) {
            String message;
            // A failure only counts if no newer request has started. For example, a run launched
            // at base version 3 and revision 7 updates the UI only while the view model still
            // holds 3 and 7. If the revision has since moved to 8, the error is ignored.
            if (baseVersion == viewModel.baseVersion && revision == viewModel.revision) {
                kotlinx.coroutines.flow.MutableStateFlow flow = viewModel.mutableState;
                Object current;
                AutomationUiState copy;
                do {
                    current = flow.getValue();
                    // The message comes from the environment's connection type, falling back to
                    // "network" when that is null. It is recomputed on every retry of the loop.
                    message = EnvironmentRules.connectionType(this.environment);
                    if (message == null) {
                        message = "network";
                    }
                    AutomationUiState state = (AutomationUiState) current;
                    // The only argument not read back from the current state is message, placed in
                    // the slot right after getSaving(). Every other field keeps its current value.
                    copy = state.copy(state.getScreen(), state.getEntryTarget(), state.getShowsDeletedCardAlert(), state.getFilter(), state.getDeviceFilter(), state.getStatusFilter(), state.getAllowsLocal(), state.getSources(), state.getEnvironments(), state.getEnvironmentError(), state.getEnvironmentsLoading(), state.getPullRefreshing(), state.getDeviceNotice(), state.getCloudEnvironmentError(), state.getSelected(), state.getDetailLoading(), state.getDetailPullRefreshing(), state.getDraft(), state.getDraftOrigin(), state.getListTopRevision(), state.getDirty(), state.getSaving(), message, state.getErrorTaskKey(), state.getRuns(), state.getRunsLoading(), state.getRunsLoaded(), state.getRunsHasMore(), state.getRunsError(), state.getTemplates(), state.getOperations(), state.getCloudUnknownRevision(), state.getAllowsCloud(), state.getPromptFailures(), state.getLocalExample(), state.getFixture(), state.getFixtureScenario(), state.getCloudTarget(), state.getRunBusy(), state.getRunUnknown());
                } while (!flow.compareAndSet(current, copy));
            }
            return Unit.INSTANCE;
        }
    }}
