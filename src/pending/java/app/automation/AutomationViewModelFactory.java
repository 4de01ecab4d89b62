package app.automation;

import app.auth3.AuthSessionManager;
import app.concurrency.Coroutines;
import kotlinx.coroutines.flow.MutableStateFlow;
import dagger.internal.DoubleCheck;
import app.requests.RequestQueue;
import app.session2.EnvironmentCatalog;
import app.startup2.AppComponent;

/**
 * Builds the automation view model from the app component and then starts it once.
 */
public final class AutomationViewModelFactory implements androidx.lifecycle.h0_2 {
    public final AutomationDependencies provider;
    public final AutomationDetailTarget args;

    public AutomationViewModelFactory(AutomationDependencies provider, AutomationDetailTarget args) {
        this.provider = provider;
        this.args = args;
    }

    @Override
    public final androidx.lifecycle.ViewModel a(Class cls) {
        AppComponent app = (AppComponent) provider;

        // Two of the dependencies are wrapped lazily, so they are not created until first use.
        AutomationViewModel2 viewModel = new AutomationViewModel2((AutomationSessionRepository) app.binding67.get(), (EnvironmentCatalog) app.environmentCatalogProvider.get(), DoubleCheck.lazy(app.binding66), (AuthSessionManager) app.settingsHandlers.get(), DoubleCheck.lazy(app.binding180));
        // Initializes the view model once, showing the detail target first when one is given
        if (!viewModel.loading) {
            viewModel.loading = true;
            AutomationDetailTarget detail = this.args;
            RequestQueue localSource = viewModel.localSource;
            if (detail != null) {
                localSource.getClass();
                ViewMode detail2 = ViewMode.DETAIL;
                // When a detail target is given, the detail view is shown before collection
                // begins, so the screen does not show the list first.
                SyncState host = new SyncState(detail2, detail, null, null, false, -32836, 255);
                MutableStateFlow flow = viewModel.mutableState;
                flow.getClass();
                flow.updateState(null, host);
            }
            // The collector is launched in the view model's own scope, so it is cancelled when the
            // view model is cleared.
            Coroutines.launch(androidx.lifecycle.Z_2.j(viewModel), null, null, new CollectAutomationSuspend(null, detail, viewModel), 3);
            if (detail == null) {
                localSource.getClass();
                return viewModel;
            }
        }
        return viewModel;
    }
}
