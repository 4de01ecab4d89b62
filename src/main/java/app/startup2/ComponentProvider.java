/*
 * Creates the view models (and one store) that ServiceRegistry hands out, one class per index.
 * get() switches on the index fixed at construction, reads each dependency by calling get() on an
 * AppComponent binding field and casting it, then calls that class's constructor. ServiceRegistry
 * builds one instance for each index from 0 to 21 and maps each view model class to it, so the
 * index in this switch and the class in that map must stay paired. Cases 11, 12 and 14 also read
 * the registry's SavedStateHandle, and 11 and 12 use its buildDependencies. Every call returns a
 * newly constructed object.
 */
package app.startup2;

import dagger.hilt.android.internal.modules.ApplicationContextModule_ProvideContextFactory;
import app.session2.SessionPages;
import com.alnevio.mobile.data.repositories.RemoteSessionRepository;
import android.app.Application;

import app.account.AccountApi;
import app.account.ConfigProvider;
import app.auth2.LoginViewModel;
import app.auth2.LoginViewModel2;
import app.auth3.AccountDeletionCleaner;
import app.auth3.AuthSessionManager;
import app.auth3.AuthSessionManager;
import app.auth3.AppEnvironmentState;
import app.auth3.CacheCleanup;
import app.auth3.DeepLinkRouter;
import app.artifact.MobileAccessController;
import app.auth3.PrivacyConsentState;
import app.auth3.SsoApiClient;
import app.auth3.SsoLoginManager;
import app.auth.model.LoginFlowTracker;
import app.benefits.BenefitsCenterViewModel;
import app.benefits.BenefitsSession;
import app.benefits.CreditChannelCache;
import app.benefits.InvitationViewModel;
import app.cache.CacheAdapter;
import app.chat.ChatMessageRepository;
import app.chat.ChatViewModel;
import app.chat.CreditsNoticeState;
import app.chat.EnvironmentListViewModel;
import app.chat.EnvironmentSelectionStore;
import app.chat.MergedTaskCache;
import app.chat.PendingRefPair;
import app.chat.SessionListPreferences;
import app.chat.StoreViewModel;
import app.chat.ui.ComposerUploadCache;
import dagger.internal.Preconditions;
import app.diagnostics.AppLocalization;
import app.diagnostics.DiagnosticLogger;
import app.diagnostics.EncryptedPrefsStore;
import app.diagnostics.MachineTokenProvider;
import app.diagnostics.SettingsState;
import dagger.internal.DoubleCheck;
import dagger.internal.Provider;
import app.editor.ActionHolder;
import app.feedback.ApiClient;
import app.feedback.FeedbackApi;
import app.feedback2.FeedbackScope;
import app.feedback2.FeedbackViewModel;
import com.squareup.moshi.Moshi;
import app.libraries.StrongReferenceCache;
import app.message.cache.Clock;
import app.navigation.Router;
import app.notification.SessionFlagStore;
import app.notification.SessionRefreshState;
import app.cytalio.CompletionRequest;
import app.cytalio.LegalStateStore;
import app.feedback.NetworkConnectivityMonitor;
import app.cytalio.ProfileRepository;
import app.cytalio.QbotConnector;
import app.cytalio.QbotConversationViewModel;
import app.cytalio.QbotImagePreviewViewModel;
import app.cytalio.QbotProfileViewModel;
import app.cytalio.QbotRepository;
import app.cytalio.AppScopeHolder;
import app.cytalio.QbotConfigStore;
import app.cytalio.PrefetchManager;
import app.session.SessionManager;
import screenshot.detect.ScreenshotAttachmentResolver;
import app.session2.DraftState;
import app.session2.MobileDeviceRepository;
import app.session2.DeviceNotificationConfigRepository;
import app.session2.EnvironmentCatalog;
import app.session2.EnvironmentRepository;
import app.session2.FeedbackSubmitter;
import app.session2.GitHubIntegrationRepository;
import app.session2.GlassesPairingApi;
import app.session2.RemoteDeviceRepository;
import app.session3.DetailPrefetchCache;
import app.settings.AccountDeletionViewModel;
import app.settings.CacheCleanupViewModel;
import app.settings.GitHubSettingsViewModel;
import app.settings.GlassesPairingViewModel;
import app.settings.NotificationSettingsViewModel;
import app.settings.SessionStatusViewModel;
import app.settings.SettingsViewModel;
import app.settings.UsageViewModel;
import okhttp3.OkHttpClient;
import app.telemetry.EventTracker;
import app.telemetry.StartupTelemetryTracker;
import app.telemetry.TelemetryPipeline;
import app.automation.AutomationSessionRepository;
import app.automation.AutomationViewModel2;
import app.automation.PendingSet;
import app.update.AppUpdateChecker;
import app.update.UpdateFatigueManager;
import app.voice3.ActiveKeyGate;
import app.voice3.RemoteVoiceConversationRepository;
import app.voice3.VoiceMessageRepository;
import app.voice3.VoiceRowCache;
import app.voice4.QbotSupport;

/**
 * Provider that builds the binding selected by its index.
 */
public final class ComponentProvider implements Provider {
    /**
     * Every binding read in get() comes from here. A field is resolved by its own get() call only
     * when a case runs, and a binding whose object does not match the cast fails at that point
     * with ClassCastException.
     */
    public final AppComponent component;
    /**
     * The registry that owns this provider, built with this same component, so registry.component
     * in case 12 is the object held in component.
     */
    public final ServiceRegistry registry;
    /**
     * Picks the case in get(). ServiceRegistry passes only 0 to 21; any other value reaches the
     * AssertionError at the end.
     */
    public final int index;

    /**
     * Only stores its arguments; no binding is resolved until get() runs.
     */
    public ComponentProvider(AppComponent component, ServiceRegistry registry, int index) {
        this.component = component;
        this.registry = registry;
        this.index = index;
    }

    @Override
    public Object get() {
        // Java evaluates arguments left to right, so within a case the bindings are resolved in
        // the written order, all before the constructor runs.
        switch (index) {
            // settingsHandlers is cast to AuthSessionManager here and in most other cases; the
            // cast, not the field name, fixes what it supplies.
            case 0: return new AccountDeletionViewModel((DraftState)
                    component.binding217.get(), (AuthSessionManager)
                    component.settingsHandlers.get(), (AccountDeletionCleaner)
                    component.binding3.get());
            // Password login: binding218 gives the native password repository, next to the SSO
            // client and manager that LoginViewModel2 also takes.
            case 1: return new LoginViewModel((app.session2.NativePasswordAuthRepository)
                    component.binding218.get(), (AuthSessionManager)
                    component.settingsHandlers.get(), (SsoApiClient)
                    component.binding183.get(), (SsoLoginManager)
                    component.binding182.get(), (EventTracker)
                    component.binding71.get(), (LoginFlowTracker)
                    component.binding214.get());
            // provideContext returns the application Context held by component.context;
            // LoginViewModel2 takes it as its first argument, ahead of the bindings.
            case 2: return new LoginViewModel2(
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.context), (SsoLoginManager)
                    component.binding182.get(), (AuthSessionManager)
                    component.settingsHandlers.get(), (SsoApiClient)
                    component.binding183.get(), (EventTracker)
                    component.binding71.get(), (DiagnosticLogger)
                    component.preferencesProvider.get(), (LoginFlowTracker)
                    component.binding214.get(), (PrivacyConsentState)
                    component.binding220.get(), (CreditChannelCache)
                    component.binding187.get());
            // The two DoubleCheck.lazy wrappers pass providers rather than resolved values, so
            // binding66 and binding180 are only read when the ViewModel asks for them.
            case 3: return new AutomationViewModel2((AutomationSessionRepository)
                    component.binding67.get(), (EnvironmentCatalog)
                    component.binding117.get(), DoubleCheck.lazy((Provider) component.binding66), (AuthSessionManager)
                    component.settingsHandlers.get(), DoubleCheck.lazy((Provider) component.binding180));
            // Here the Context is the last argument, after the MobileAccessController from
            // binding78.
            case 4: return new BenefitsCenterViewModel((BenefitsSession)
                    component.binding201.get(), (AuthSessionManager)
                    component.settingsHandlers.get(), (MobileAccessController)
                    component.binding78.get(),
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.context));
            case 5: {
                // binding221 is resolved before the Application lookup, so it is read even when
                // the null check below then throws.
                CacheCleanup cacheCleanup = (CacheCleanup) component.binding221.get();
                // findApplication goes from the application Context to its Application, and the
                // result is checked below rather than assumed non-null.
                Application application = QbotSupport.findApplication(ApplicationContextModule_ProvideContextFactory.provideContext(component.context));
                // Throws NullPointerException when no Application was found, so
                // CacheCleanupViewModel is never built with a null one.
                Preconditions.checkNotNullFromProvides(application);
                return new CacheCleanupViewModel(cacheCleanup,
                        application,
                        (TelemetryPipeline) component.binding41.get());
            }
            // The Clock is created here for each view model instead of coming from a binding, so
            // two GlassesPairingViewModels never share one.
            case 6: return new GlassesPairingViewModel((GlassesPairingApi)
                    component.binding223.get(), new Clock());
            // Ten dependencies. preferencesProvider supplies the DiagnosticLogger and
            // networkProvider the EncryptedPrefsStore, as the casts state.
            case 7: return new FeedbackViewModel((FeedbackSubmitter)
                    component.binding224.get(), (FeedbackScope)
                    component.binding225.get(), (FeedbackApi)
                    component.binding159.get(), (AuthSessionManager)
                    component.settingsHandlers.get(), (MachineTokenProvider)
                    component.binding45.get(), (AppLocalization)
                    component.binding36.get(), (DiagnosticLogger)
                    component.preferencesProvider.get(), (EncryptedPrefsStore)
                    component.networkProvider.get(), (ScreenshotAttachmentResolver)
                    component.binding226.get(), (EventTracker) component.binding71.get());
            case 8: {
                // Reading this static field makes GitHubSettingsViewModel's class initialise
                // before the constructor call; the local itself is not read again.
                Object disconnectedStatus = GitHubSettingsViewModel.DISCONNECTED_STATUS;
                return new GitHubSettingsViewModel((GitHubIntegrationRepository)
                        component.binding178.get(), (EventTracker)
                        component.binding71.get());
            }
            // This is app.chat.StoreViewModel. Case 13 builds the different
            // app.cytalio.StoreViewModel, and the registry's map keys both by class, so they do
            // not clash.
            case 9: return new StoreViewModel((CreditsNoticeState)
                    component.binding227.get());
            case 10: {
                DeviceNotificationConfigRepository configRepository =
                        (DeviceNotificationConfigRepository) component.binding228.get();
                MobileDeviceRepository deviceBinder = (MobileDeviceRepository) component.binding34.get();
                // Same Application lookup and null check as case 5, done after both repositories
                // have been resolved.
                Application application = QbotSupport.findApplication(ApplicationContextModule_ProvideContextFactory.provideContext(component.context));
                Preconditions.checkNotNullFromProvides(application);
                return new NotificationSettingsViewModel(
                        configRepository, deviceBinder,
                        application, (EventTracker)
                        component.binding71.get(), (AppLocalization) component.binding36.get());
            }
            // buildDependencies builds a new Metric from six component bindings on each call. The
            // SavedStateHandle is the one this registry was created with.
            case 11: return new QbotImagePreviewViewModel(
                    ServiceRegistry.buildDependencies(registry), registry.lifecycleOwner);
            // newDataLoader makes a loader for this view model. The ActionHolder is also new,
            // built over the Context reached through registry.component, which is this same
            // component.
            case 12: return new QbotConversationViewModel(
                    AppComponent.newDataLoader(component), (NetworkConnectivityMonitor)
                    component.connectivityProvider.get(), new ActionHolder(ApplicationContextModule_ProvideContextFactory.provideContext(registry.component.context)), (PrefetchManager)
                    component.cacheProvider2.get(), (SessionManager)
                    component.binding68.get(), (Router)
                    component.binding102.get(), (ComposerUploadCache)
                    component.binding90.get(), (AppScopeHolder)
                    component.binding229.get(), (ChatMessageRepository)
                    component.binding100.get(), registry.lifecycleOwner,
                    ApplicationContextModule_ProvideContextFactory.provideContext(component.context), ServiceRegistry.buildDependencies(registry), (QbotConfigStore)
                    component.binding174.get());
            // The CompletionRequest from binding230 is this store view model's only dependency.
            case 13: return new app.cytalio.StoreViewModel((CompletionRequest)
                    component.binding230.get());
            // Shares binding100's ChatMessageRepository with cases 12, 15 and 18.
            case 14: return new QbotProfileViewModel((QbotConnector)
                    component.binding206.get(), (ProfileRepository)
                    component.binding205.get(), registry.lifecycleOwner, (ChatMessageRepository)
                    component.binding100.get());
            // LegalStateStore is registered like a view model. It uses the PrefetchManager and
            // QbotConfigStore that case 12 also reads.
            case 15: return new LegalStateStore((ChatMessageRepository)
                    component.binding100.get(), (PrefetchManager)
                    component.cacheProvider2.get(), (QbotConfigStore)
                    component.binding174.get());
            // Takes the OkHttpClient from binding185 and the Moshi instance from clientProvider,
            // beside the credit channel cache that LoginViewModel2 also uses.
            case 16: return new InvitationViewModel((CreditChannelCache)
                    component.binding187.get(), (OkHttpClient)
                    component.binding185.get(), (Moshi) component.clientProvider.get(), (EventTracker)
                    component.binding71.get());
            // Its only dependency is the EnvironmentCatalog from binding117, which cases 3 and 18
            // also read.
            case 17: return new EnvironmentListViewModel((EnvironmentCatalog)
                    component.binding117.get());
            case 18: {
                // Touching idSequence forces ChatViewModel class initialisation before the
                // constructor runs; the value is not otherwise used.
                Object initialState = ChatViewModel.idSequence;
                // The built view model takes its dependencies as the fields its jobs read: the task
                // actions' tracker (key 71), the app's strings (key 36), the session service's archive
                // calls (key 111) and the voice conversations' server (key 143).
                ChatViewModel viewModel = new ChatViewModel();
                // ChatViewModel receives these dependencies only through these setters, so a new
                // one needs its call added here, before the return.
                viewModel.setEventTracker((EventTracker) component.binding71.get());
                viewModel.setLocalization((AppLocalization) component.binding36.get());
                // binding111 is read three times in this case; whether the three reads give one
                // object depends on how the component scopes that binding.
                viewModel.setSessionRepository((RemoteSessionRepository) component.binding111.get());
                // The list's pin and rename go to the conversation repository (key 110).
                viewModel.setSessionApi((app.account.AccountApi) component.repositoryProvider.get());
                // The environment list's load (TaskListLoader): the catalog (key 117), the service's pages (key 118) and
                // the desktop source (key 119), as the constructor took them.
                viewModel.setEnvironmentRepository((EnvironmentCatalog) component.binding117.get());
                // binding118 is cast to EnvironmentRepository and passed to setEnvironmentCatalog;
                // the casts, not the setter names, decide which type goes where.
                viewModel.setEnvironmentCatalog((app.session2.EnvironmentRepository) component.binding118.get());
                viewModel.setDesktopSourceResolver((app.account.ConfigProvider) component.binding119.get());
                viewModel.setVoiceHistoryRepository((RemoteVoiceConversationRepository) component.binding143.get());
                viewModel.setVoiceRowCache((VoiceRowCache) component.binding166.get());
                // The devices saved in the device settings rename their threads in the list (key 130).
                viewModel.setRemoteDeviceRepository((app.session2.RemoteDeviceRepository) component.binding130.get());
                // The home list's pages come from the session service, for the signed-in account.
                viewModel.setSessionPageSource(SessionPages.sessionPageSource(
                        (RemoteSessionRepository) component.binding111.get(), (AuthSessionManager) component.settingsHandlers.get()));
                // The cache adapter is obtained from the view model, and only its source is set
                // here. That source uses the same session, auth and account bindings as the page
                // source above.
                viewModel.getCacheAdapter().setSource(SessionPages.logicalProjectGroupsSource(
                        (RemoteSessionRepository) component.binding111.get(), (AuthSessionManager) component.settingsHandlers.get(),
                        (app.account.AccountApi) component.repositoryProvider.get()));
                // The signed-in account's legacy-upgrade acknowledgement (StateUpdateCoroutine).
                viewModel.watchLegacyUpgrade((AuthSessionManager) component.settingsHandlers.get(),
                        ApplicationContextModule_ProvideContextFactory.provideContext(component.context));
                // Returned only after every setter and the watch call have run, so the caller
                // receives the view model fully wired.
                return viewModel;
            }
            // newPlanFetcher() is called for this view model and again in case 21;
            // notifierProvider supplies the ApiClient in both.
            case 19: return new SettingsViewModel((AuthSessionManager)
                    component.settingsHandlers.get(), (SettingsState)
                    component.settingsStateProvider.get(), (AppLocalization)
                    component.binding36.get(), (ApiClient) component.notifierProvider.get(), component.newPlanFetcher(), (AppEnvironmentState)
                    component.storageProvider.get(), (AppUpdateChecker)
                    component.binding189.get(), (UpdateFatigueManager)
                    component.binding193.get(), (EventTracker)
                    component.binding71.get(), (DiagnosticLogger)
                    component.preferencesProvider.get());
            // A DeepLinkRouter is built here around the Router from binding102, the same binding
            // that case 12 passes directly.
            case 20: return new SessionStatusViewModel((AuthSessionManager)
                    component.settingsHandlers.get(), (app.session.SessionManager)
                    component.binding68.get(), new DeepLinkRouter((Router)
                    component.binding102.get()));
            case 21: return new UsageViewModel((ApiClient) component.notifierProvider.get(), (AppLocalization)
                    component.binding36.get(), component.newPlanFetcher());
            // Reached for any index outside 0 to 21. For example, 22 throws an AssertionError
            // carrying that index.
            default: throw new AssertionError(index);
        }
    }
}
