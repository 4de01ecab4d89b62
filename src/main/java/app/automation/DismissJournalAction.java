/*
 * Runs as a coroutine that asks the view model's localSource to dismiss the journal. invoke makes
 * a fresh copy bound to the given continuation, runs it and returns Unit. On any failure other
 * than cancellation, it logs a warning naming the operation's action. It then writes the error
 * code "journal_unavailable" into the UI state, but only if journalId and runId still equal the
 * view model's baseVersion and revision. A success or a stale failure leaves the state untouched.
 */
package app.automation;

import kotlinx.coroutines.CoroutineScope;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import app.diagnostics.AppLogger;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlin.jvm.functions.Function2;
import kotlin.Unit;
import kotlin.ResultKt;

import com.alnevio.mobile.features.sessions.automations.LocalAutomationOperation;

import java.util.concurrent.CancellationException;

public final class DismissJournalAction extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AutomationViewModel2 viewModel;
    public final LocalAutomationOperation operation;
    /**
     * Compared with the view model's baseVersion and revision after a failure.
     */
    public final long journalId;
    public final long runId;

    public DismissJournalAction(AutomationViewModel2 viewModel, LocalAutomationOperation localAutomationOperation, long journalId, long runId, Continuation continuation) {
        super(2, continuation);
        this.viewModel = viewModel;
        this.operation = localAutomationOperation;
        this.journalId = journalId;
        this.runId = runId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        ((DismissJournalAction) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return Unit.INSTANCE;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new DismissJournalAction(this.viewModel, this.operation, this.journalId, this.runId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        AutomationViewModel2 viewModel = this.viewModel;
        // Rethrows the failure carried by obj, if any, before doing any work.
        ResultKt.throwOnFailure(obj);
        try {
            viewModel.localSource.dismissJournal();
            // reaching this point means the dismissal succeeded
            return Unit.INSTANCE;
        } catch (CancellationException e) {
            // Cancellation is rethrown so the coroutine ends as cancelled instead of being
            // reported as a failed dismissal.
            throw e;
        } catch (Exception unused) {
            AppLogger.INSTANCE.warnApp("automation_dismiss_journal_failed action=" + this.operation.getAction());
            // The error is shown only while the same journal and run are still current
            boolean active = this.journalId == viewModel.baseVersion && this.runId == viewModel.revision;
            if (active) {
                MutableStateFlow flow = viewModel.mutableState;
                Object value;
                AutomationUiState state;
                // Compare-and-set loop: read the state, build a copy that changes only the
                // argument after getSaving to the error code, and retry if another writer replaced
                // the state in between. This way no concurrent update is lost.
                do {
                    value = flow.getValue();
                    state = (AutomationUiState) value;
                } while (!flow.compareAndSet(value, state.copy(state.getScreen(), state.getEntryTarget(), state.getShowsDeletedCardAlert(), state.getFilter(), state.getDeviceFilter(), state.getStatusFilter(), state.getAllowsLocal(), state.getSources(), state.getEnvironments(), state.getEnvironmentError(), state.getEnvironmentsLoading(), state.getPullRefreshing(), state.getDeviceNotice(), state.getCloudEnvironmentError(), state.getSelected(), state.getDetailLoading(), state.getDetailPullRefreshing(), state.getDraft(), state.getDraftOrigin(), state.getListTopRevision(), state.getDirty(), state.getSaving(), "journal_unavailable", state.getErrorTaskKey(), state.getRuns(), state.getRunsLoading(), state.getRunsLoaded(), state.getRunsHasMore(), state.getRunsError(), state.getTemplates(), state.getOperations(), state.getCloudUnknownRevision(), state.getAllowsCloud(), state.getPromptFailures(), state.getLocalExample(), state.getFixture(), state.getFixtureScenario(), state.getCloudTarget(), state.getRunBusy(), state.getRunUnknown())));
            }
            return Unit.INSTANCE;
        }
    }
}
