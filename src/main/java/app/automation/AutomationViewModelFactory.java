/*
 * Builds the view model from the application component's bindings and starts its data collection.
 * create casts the provider to AppComponent and takes three bindings directly. It wraps two more
 * in DoubleCheck.lazy, so those are created only when first used. When args names a detail target,
 * the state flow is set to that target's detail state before CollectAutomationSuspend is launched,
 * so collectors first see the detail view.
 */
package app.automation;

import app.auth3.AuthSessionManager;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlin.coroutines.EmptyCoroutineContext;
import androidx.lifecycle.ViewModelKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import dagger.internal.DoubleCheck;
import app.requests.RequestQueue;
import app.session2.EnvironmentCatalog;
import app.startup2.AppComponent;

public final class AutomationViewModelFactory implements androidx.lifecycle.ViewModelProvider.Factory {
    public final AutomationDependencies provider;
    public final AutomationDetailTarget args;

    public AutomationViewModelFactory(AutomationDependencies provider, AutomationDetailTarget args) {
        this.provider = provider;
        this.args = args;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final <T extends androidx.lifecycle.ViewModel> T create(Class<T> cls) {
        // Throws ClassCastException if provider is any AutomationDependencies implementation other
        // than AppComponent.
        AppComponent app = (AppComponent) provider;

        AutomationViewModel2 viewModel = new AutomationViewModel2((AutomationSessionRepository) app.binding67.get(), (EnvironmentCatalog) app.environmentCatalogProvider.get(), DoubleCheck.lazy((dagger.internal.Provider) app.binding66), (AuthSessionManager) app.settingsHandlers.get(), DoubleCheck.lazy((dagger.internal.Provider) app.binding180));
        // Initializes the view model once, showing the detail target first when one is given
        if (!viewModel.loading) {
            viewModel.loading = true;
            AutomationDetailTarget detail = this.args;
            RequestQueue localSource = viewModel.localSource;
            if (detail != null) {
                // getClass() only null-checks localSource: it throws NullPointerException when
                // localSource is null.
                localSource.getClass();
                ViewMode detail2 = ViewMode.DETAIL;
                AutomationUiState host = AutomationViewModel2.detailState(detail);
                MutableStateFlow flow = viewModel.mutableState;
                flow.getClass();
                flow.setValue(host);
            }
            // The job runs in viewModelScope, so it is cancelled when the view model is cleared.
            // It receives the same detail target, which may be null.
            BuildersKt.launch(ViewModelKt.getViewModelScope(viewModel), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CollectAutomationSuspend(null, detail, viewModel));
            if (detail == null) {
                localSource.getClass();
                return (T) viewModel;
            }
        }
        // Reached when loading was already true or a detail target was given; every path returns
        // the same instance.
        return (T) viewModel;
    }
}
