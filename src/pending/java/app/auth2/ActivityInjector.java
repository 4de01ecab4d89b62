package app.auth2;

import app.artifact.MobileAccessController;
import app.audit.AuditPolicyManager;
import app.audit.NetworkMonitor;
import app.audit.ScreenshotAuditMonitor;
import app.auth.model.LoginFlowTracker;
import app.model.AuthSession;
import app.auth3.AuthSessionManager;
import app.auth3.ConversationStore;
import app.auth3.AppEnvironmentState;
import app.auth3.EventsPage;
import app.auth3.GitHubAuthManager;
import app.auth3.ShareIntentHandler;
import app.auth3.SsoLoginManager;
import app.auth3.UsageMode;
import app.chat.LazyValueHolder;
import app.chat.MergedTaskCache;
import app.chat.SessionStore;
import app.chat.ui.StepTask;
import app.diagnostics.AppLocalization;
import app.diagnostics.DiagnosticLogger;
import app.diagnostics.LoggingSink;
import app.diagnostics.SettingsState;
import app.feedback.ApiClient;
import app.feedback.UserAgentProvider;
import app.navigation.NavigationState;
import app.navigation.Router;
import app.notification.NotificationDependencies;
import app.notification.NotificationState;
import app.notification.PendingEventQueue;
import app.notification.ServiceStarter;
import app.session.SessionTokenProvider;
import app.session2.MobileDeviceRepository;
import app.session2.EnvironmentCatalog;
import app.session2.PrivacyConsentGate;
import app.settings.ComposableCache;
import app.startup.AppScope;
import app.startup2.ActivityComponent;
import app.startup2.AppComponent;
import app.startup2.MainActivityInjector;
import app.telemetry.EventTracker;
import app.telemetry.StartupTelemetryTracker;
import app.update.AppUpdateChecker;
import app.update.UpdateFatigueManager;

import com.alnevio.mobile.MainActivity;
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity;
import com.alnevio.mobile.features.authentication.LoginActivity;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Field injection for several activities; kind 0, 1 and 3 or above must match the activity class,
 * or the cast throws.
 */
public final class ActivityInjector implements e.b_2 {
    public final int kind;
    public final AppCompatActivity activity;

    public ActivityInjector(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void a(androidx.activity.l_2 components) {
        switch (this.kind) {
            case 0:
                AuthLegalWebActivity authLegalWebActivity = (AuthLegalWebActivity) this.activity;
                // The injected flag makes repeated calls a no-op, so providers are read only once
                // per activity instance.
                if (authLegalWebActivity.injected) {
                    return;
                }
                authLegalWebActivity.injected = true;
                ActivityComponent activityComponent = (ActivityComponent) ((BlockedState) authLegalWebActivity.generatedComponent());
                AppComponent appComponent = activityComponent.appComponent;
                authLegalWebActivity.navigator = (SettingsState) appComponent.settingsStateProvider.get();
                authLegalWebActivity.settingsStore = (AppLocalization) appComponent.appLocalizationProvider.get();
                authLegalWebActivity.repository = (UserAgentProvider) appComponent.repositoryFactory.get();
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) this.activity;
                if (loginActivity.injected) {
                    return;
                }
                loginActivity.injected = true;
                ActivityComponent activityComponent2 = (ActivityComponent) ((Label) loginActivity.generatedComponent());
                AppComponent appComponent2 = activityComponent2.appComponent;
                loginActivity.navigator = (SettingsState) appComponent2.settingsStateProvider.get();
                loginActivity.settingsStore = (AppLocalization) appComponent2.appLocalizationProvider.get();
                loginActivity.authRepository = (AuthSessionManager) appComponent2.settingsHandlers.get();
                loginActivity.ssoLoginFlow = (SsoLoginManager) appComponent2.ssoLoginManagerProvider.get();
                loginActivity.authSession = (AuthSession) appComponent2.authSessionProvider.get();
                loginActivity.loginState = (LoginFlowTracker) appComponent2.loginFlowTrackerProvider.get();
                loginActivity.deepLinkHandler = (StartupTelemetryTracker) appComponent2.startupTelemetryTrackerProvider.get();
                return;
            case 2:
                // Kind 2 does no injection; it restores the appcompat delegate around the
                // saved-state registry read.
                AppCompatActivity appCompatActivity = this.activity;
                // The delegate is touched before and after the "androidx:appcompat" entry is
                // consumed; keep this order.
                i.o_2 delegate = appCompatActivity.getDelegate();
                delegate.c();
                appCompatActivity.getSavedStateRegistry().a("androidx:appcompat");
                delegate.f();
                return;
            default:
                MainActivity mainActivity = (MainActivity) this.activity;
                // On MainActivity the ssoFlowActive flag serves as the once-only guard; clearing
                // it elsewhere would allow a second injection.
                if (mainActivity.ssoFlowActive) {
                    return;
                }
                mainActivity.ssoFlowActive = true;
                Object[] stepTasks = new Object[5];
                ActivityComponent activityComponent3 = (ActivityComponent) ((MainActivityInjector) mainActivity.generatedComponent());
                AppComponent appComponent3 = activityComponent3.appComponent;
                mainActivity.authSessionStore = (AuthSessionManager) appComponent3.settingsHandlers.get();
                mainActivity.mobileAccessPolicyStore = (MobileAccessController) appComponent3.mobileAccessControllerProvider.get();
                mainActivity.ssoLoginFlow = (SsoLoginManager) appComponent3.ssoLoginManagerProvider.get();
                mainActivity.gitHubIntegrationFlow = (GitHubAuthManager) appComponent3.gitHubAuthManagerProvider.get();
                // Fetched only for any side effect of get(); the result is not stored.
                ApiClient apiClient = (ApiClient) appComponent3.notifierProvider.get();
                mainActivity.debugOverlayState = (SettingsState) appComponent3.settingsStateProvider.get();
                mainActivity.updateStateHolder = (AppLocalization) appComponent3.appLocalizationProvider.get();
                mainActivity.updateManager = (AppUpdateChecker) appComponent3.appUpdateCheckerProvider.get();
                mainActivity.featureGate = (UpdateFatigueManager) appComponent3.updateFatigueManagerProvider.get();
                mainActivity.debugSettingsProvider = (AppEnvironmentState) appComponent3.storageProvider.get();
                mainActivity.notificationGate = (ServiceStarter) appComponent3.serviceStarterProvider.get();
                mainActivity.conversationCache = (NotificationState) appComponent3.mapperProvider.get();
                mainActivity.deviceInfo = (PendingEventQueue) appComponent3.factoryProvider.get();
                mainActivity.chatRepository = (NotificationDependencies) appComponent3.notificationDependenciesProvider.get();
                mainActivity.themeProvider = (MobileDeviceRepository) appComponent3.deviceBinderProvider.get();
                mainActivity.telemetryBridge = (PrivacyConsentGate) appComponent3.privacyConsentGateProvider.get();
                mainActivity.auditInteractionMonitor = (ScreenshotAuditMonitor) appComponent3.screenshotAuditMonitorProvider.get();
                mainActivity.permissionChecker = (AuditPolicyManager) appComponent3.auditPolicyManagerProvider.get();
                mainActivity.networkMonitor = (NetworkMonitor) appComponent3.networkMonitorProvider.get();
                mainActivity.bootstrapStage = (EnvironmentCatalog) appComponent3.environmentCatalogProvider.get();
                mainActivity.accountBridge = (MergedTaskCache) appComponent3.mergedTaskCacheProvider.get();
                mainActivity.sessionTokenProvider = (SessionTokenProvider) appComponent3.sessionTokenProviderProvider.get();
                mainActivity.telemetry = (EventTracker) appComponent3.eventTrackerProvider.get();
                mainActivity.appConfig = (StartupTelemetryTracker) appComponent3.startupTelemetryTrackerProvider.get();
                mainActivity.diagnosticLogger = (DiagnosticLogger) appComponent3.preferencesProvider.get();
                mainActivity.navRouter = (Router) appComponent3.routerProvider.get();
                mainActivity.navigationState = (NavigationState) appComponent3.navigationStateProvider.get();
                // The five step tasks are collected in a fixed order, then wrapped into one
                // collection of size 5 matching the array length.
                stepTasks[0] = (StepTask) appComponent3.firstStepTaskProvider.get();
                stepTasks[1] = (StepTask) appComponent3.secondStepTaskProvider.get();
                stepTasks[2] = (StepTask) appComponent3.thirdStepTaskProvider.get();
                stepTasks[3] = (StepTask) appComponent3.fourthStepTaskProvider.get();
                stepTasks[4] = (StepTask) appComponent3.fifthStepTaskProvider.get();
                mainActivity.authSettings = com.google.common.collect.ImmutableSet.r(5, stepTasks);
                mainActivity.shareIntentStore = (EventsPage) appComponent3.eventsPageProvider.get();
                mainActivity.pendingLaunchDeepLinkStore = (UsageMode) appComponent3.usageModeProvider.get();
                mainActivity.pendingSystemShare = (ShareIntentHandler) appComponent3.shareIntentHandlerProvider.get();
                mainActivity.conversationStore = (ConversationStore) appComponent3.conversationStoreProvider.get();
                mainActivity.conversationDetailViewModelHost = (SessionStore) appComponent3.sessionStoreProvider.get();
                // Built fresh through the component rather than from a provider, so each injection
                // gets its own instance.
                mainActivity.accountSettings = AppComponent.newSessionHub(appComponent3);
                mainActivity.settingsNavHost = (ComposableCache) appComponent3.composableCacheProvider.get();
                mainActivity.feedbackSession = (LazyValueHolder) appComponent3.lazyValueHolderProvider.get();
                mainActivity.loggingSink = (LoggingSink) appComponent3.loggingSinkProvider.get();
                mainActivity.featureFlags = (AppScope) appComponent3.appScopeProvider.get();
                return;
        }
    }
}
