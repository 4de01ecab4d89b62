/*
 * Per-view-model-scope component that exposes the view model factories. Its constructor makes 22
 * ComponentProviders, indices 0 to 21, each holding the shared AppComponent and this registry, and
 * getHiltViewModelMap hands them out keyed by view model class. The platform factory looks up the
 * requested class and calls get() on its provider, which builds a new instance. The
 * SavedStateHandle given at construction is read by providers 11, 12 and 14, and buildDependencies
 * assembles the Metric that providers 11 and 12 take.
 */
package app.startup2;

import androidx.lifecycle.SavedStateHandle;
import androidx.lifecycle.ViewModel;
import com.google.common.collect.ImmutableMap;
import dagger.hilt.android.components.ViewModelComponent;
import dagger.hilt.android.internal.lifecycle.HiltViewModelFactory;
import dagger.hilt.internal.GeneratedComponent;
import java.util.Map;

import app.audit.AuditLog;
import app.auth3.AuthSessionManager;
import app.feedback.ApiClient;
import app.feedback.ArtifactClient;
import app.keyset.Metric;
import app.cytalio.AttachmentCache;
import app.cytalio.ProfileCache;

/**
 * Holds one {@link ComponentProvider} per ViewModel binding of the AppComponent.
 */
public final class ServiceRegistry implements ViewModelComponent, HiltViewModelFactory.ViewModelFactoriesEntryPoint, GeneratedComponent {
    /**
     * The shared application graph; every provider and buildDependencies read their bindings from
     * it.
     */
    public final AppComponent component;
    /**
     * The SavedStateHandle of this view-model scope, passed on unchanged to the view models of
     * indices 11, 12 and 14.
     */
    public final SavedStateHandle lifecycleOwner;
    /**
     * The view model a field builds follows from its index, not its name. For example,
     * sessionFactory (index 0) builds AccountDeletionViewModel and cameraFactory (index 1) builds
     * LoginViewModel.
     */
    public final ComponentProvider sessionFactory;
    public final ComponentProvider cameraFactory;
    public final ComponentProvider shellFactory;
    public final ComponentProvider overlayFactory;
    public final ComponentProvider telemetryFactory;
    public final ComponentProvider storageFactory;
    public final ComponentProvider pipelineFactory;
    public final ComponentProvider policyFactory;
    public final ComponentProvider eventFactory;
    public final ComponentProvider bridgeFactory;
    public final ComponentProvider activityFactory;
    public final ComponentProvider dependencyFactory;
    public final ComponentProvider cacheFactory;
    public final ComponentProvider networkFactory;
    public final ComponentProvider authFactory;
    public final ComponentProvider uploadFactory;
    public final ComponentProvider sandboxFactory;
    public final ComponentProvider dialogFactory;
    public final ComponentProvider serviceFactory;
    public final ComponentProvider workerFactory;
    public final ComponentProvider schedulerFactory;
    public final ComponentProvider resolverFactory;

    /**
     * Each provider receives this before the constructor ends. That works because a provider only
     * stores the reference and calls nothing on it until get().
     */
    public ServiceRegistry(AppComponent component, ComponentModule retainedComponent, SavedStateHandle lifecycleOwner) {
        this.component = component;
        this.lifecycleOwner = lifecycleOwner;
        this.sessionFactory = new ComponentProvider(component, this, 0);
        this.cameraFactory = new ComponentProvider(component, this, 1);
        this.shellFactory = new ComponentProvider(component, this, 2);
        this.overlayFactory = new ComponentProvider(component, this, 3);
        this.telemetryFactory = new ComponentProvider(component, this, 4);
        this.storageFactory = new ComponentProvider(component, this, 5);
        this.pipelineFactory = new ComponentProvider(component, this, 6);
        this.policyFactory = new ComponentProvider(component, this, 7);
        this.eventFactory = new ComponentProvider(component, this, 8);
        this.bridgeFactory = new ComponentProvider(component, this, 9);
        this.activityFactory = new ComponentProvider(component, this, 10);
        this.dependencyFactory = new ComponentProvider(component, this, 11);
        this.cacheFactory = new ComponentProvider(component, this, 12);
        this.networkFactory = new ComponentProvider(component, this, 13);
        this.authFactory = new ComponentProvider(component, this, 14);
        this.uploadFactory = new ComponentProvider(component, this, 15);
        this.sandboxFactory = new ComponentProvider(component, this, 16);
        this.dialogFactory = new ComponentProvider(component, this, 17);
        this.serviceFactory = new ComponentProvider(component, this, 18);
        this.workerFactory = new ComponentProvider(component, this, 19);
        this.schedulerFactory = new ComponentProvider(component, this, 20);
        this.resolverFactory = new ComponentProvider(component, this, 21);
    }

    /**
     * Builds a new Metric on each call from six bindings. binding92 and binding89 are cast to
     * ApiClient and ArtifactClient, taskRunnerProvider to AttachmentCache and searchProvider to
     * AuditLog.
     */
    public static Metric buildDependencies(ServiceRegistry registry) {
        return new Metric((ApiClient)
                registry.component.binding92.get(), (AuthSessionManager)
                registry.component.settingsHandlers.get(), (AttachmentCache)
                registry.component.taskRunnerProvider.get(), (ArtifactClient)
                registry.component.binding89.get(), (ProfileCache)
                registry.component.binding95.get(), (AuditLog)
                registry.component.searchProvider.get());
    }

    /**
     * What hiltViewModel() builds through this component: each view model class with the provider
     * of its index (the order of the activity component's view-model keys).
     */
    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Map<Class<?>, javax.inject.Provider<ViewModel>> getHiltViewModelMap() {
        // The expected size of 22 matches the 22 providers. buildOrThrow throws
        // IllegalArgumentException if a class is put twice, and the two StoreViewModel classes in
        // app.chat and app.cytalio count as different keys. The raw Map cast lets the
        // ComponentProvider values be returned as Provider<ViewModel>.
        return (Map) ImmutableMap.builderWithExpectedSize(22)
                .put(app.settings.AccountDeletionViewModel.class, sessionFactory)
                .put(app.auth2.LoginViewModel.class, cameraFactory)
                .put(app.auth2.LoginViewModel2.class, shellFactory)
                .put(app.automation.AutomationViewModel2.class, overlayFactory)
                .put(app.benefits.BenefitsCenterViewModel.class, telemetryFactory)
                .put(app.settings.CacheCleanupViewModel.class, storageFactory)
                .put(app.settings.GlassesPairingViewModel.class, pipelineFactory)
                .put(app.feedback2.FeedbackViewModel.class, policyFactory)
                .put(app.settings.GitHubSettingsViewModel.class, eventFactory)
                .put(app.chat.StoreViewModel.class, bridgeFactory)
                .put(app.settings.NotificationSettingsViewModel.class, activityFactory)
                .put(app.cytalio.QbotImagePreviewViewModel.class, dependencyFactory)
                .put(app.cytalio.QbotConversationViewModel.class, cacheFactory)
                .put(app.cytalio.StoreViewModel.class, networkFactory)
                .put(app.cytalio.QbotProfileViewModel.class, authFactory)
                .put(app.cytalio.LegalStateStore.class, uploadFactory)
                .put(app.benefits.InvitationViewModel.class, sandboxFactory)
                .put(app.chat.EnvironmentListViewModel.class, dialogFactory)
                .put(app.chat.ChatViewModel.class, serviceFactory)
                .put(app.settings.SettingsViewModel.class, workerFactory)
                .put(app.settings.SessionStatusViewModel.class, schedulerFactory)
                .put(app.settings.UsageViewModel.class, resolverFactory)
                .buildOrThrow();
    }

    /** No view model of the graph takes assisted arguments. */
    @Override
    public Map<Class<?>, Object> getHiltViewModelAssistedMap() {
        // ImmutableMap.of() is empty, so any lookup for an assisted factory finds nothing.
        return ImmutableMap.of();
    }
}
