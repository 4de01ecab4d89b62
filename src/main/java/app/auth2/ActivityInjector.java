/*
 * Fills an activity's dependencies once its context is available, with the branch picked by the
 * kind fixed at construction. Kind 0 casts to AuthLegalWebActivity, kind 1 to LoginActivity, and
 * every other value except 2 to MainActivity. Each of those checks and sets the activity's
 * injected flag, then copies provider results from the AppComponent, reached through the
 * activity's generated component, into the activity's fields. Kind 2 injects nothing: it installs
 * the AppCompat view factory and hands the delegate its saved state.
 */
package app.auth2;

import app.artifact.MobileAccessController;
import app.audit.AuditLog;
import app.audit.AuditPolicyManager;
import app.updates.UpdateManager;
import app.audit.ScreenshotAuditMonitor;
import app.auth.model.LoginFlowTracker;
import app.auth3.AuthSessionManager;
import app.auth3.LabelHolder;
import app.auth3.AppEnvironmentState;
import app.core.AppLinkHandler;
import app.auth3.GitHubAuthManager;
import app.auth3.NavigationRouter;
import app.auth3.ShareIntentHandler;
import app.auth3.SsoLoginManager;
import app.chat.LazyValueHolder;
import app.chat.MergedTaskCache;
import app.chat.DetailCache;
import app.chat.ui.StepTask;
import app.diagnostics.AppLocalization;
import app.diagnostics.DiagnosticBundler;
import app.diagnostics.DiagnosticLogger;
import app.platform.ReviewPromptStore;
import app.diagnostics.SettingsState;
import app.feedback.ApiClient;
import app.feedback.UserAgentProvider;
import app.navigation.NavigationState;
import app.navigation.Router;
import app.notification.NotificationDependencies;
import app.notification.NotificationState;
import app.notification.PendingEventQueue;
import app.notification.ServiceStarter;
import app.cache2.AttachmentStorage;
import app.session2.MobileDeviceRepository;
import app.session2.EnvironmentCatalog;
import app.session2.PrivacyConsentGate;
import app.settings.ComposableCache;
import app.startup.AppScope;
import app.startup2.ReflectionAllowlistProvider;
import app.startup2.AppComponent;
import app.telemetry.EventTracker;
import app.telemetry.StartupTelemetryTracker;
import app.update.AppUpdateChecker;
import app.update.UpdateFatigueManager;

import com.alnevio.mobile.MainActivity;
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity;
import com.alnevio.mobile.features.authentication.LoginActivity;

import android.content.Context;
import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.appcompat.app.AppCompatActivity;

public final class ActivityInjector implements OnContextAvailableListener {
    /**
     * Selects the branch in onContextAvailable: 0, 1 and 2 have their own cases, and any other
     * value, negative ones included, takes the MainActivity branch.
     */
    public final int kind;
    /**
     * The activity whose fields are written; every branch but 2 casts it, so a kind paired with
     * the wrong activity class throws ClassCastException.
     */
    public final AppCompatActivity activity;

    public ActivityInjector(AppCompatActivity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * The context argument is never read; every branch works from the stored activity.
     */
    @Override
    public final void onContextAvailable(Context context) {
        switch (this.kind) {
            case 0:
                AuthLegalWebActivity authLegalWebActivity = (AuthLegalWebActivity) this.activity;
                // Returns at once if this activity was already injected, so a second callback
                // leaves its fields as they are.
                if (authLegalWebActivity.injected) {
                    return;
                }
                // The flag is raised before any provider is asked, so a later call stops at the
                // check above.
                authLegalWebActivity.injected = true;
                // Expects generatedComponent() to return a ReflectionAllowlistProvider; its
                // componentRegistry field is the AppComponent whose providers supply every value
                // below.
                ReflectionAllowlistProvider activityComponent = (ReflectionAllowlistProvider) authLegalWebActivity.generatedComponent();
                AppComponent appComponent = activityComponent.componentRegistry;
                authLegalWebActivity.navigator = (SettingsState) appComponent.settingsStateProvider.get();
                authLegalWebActivity.settingsStore = (AppLocalization) appComponent.binding36.get();
                authLegalWebActivity.repository = (UserAgentProvider) appComponent.repositoryFactory.get();
                return;
            case 1:
                LoginActivity loginActivity = (LoginActivity) this.activity;
                if (loginActivity.injected) {
                    return;
                }
                loginActivity.injected = true;
                ReflectionAllowlistProvider activityComponent2 = (ReflectionAllowlistProvider) loginActivity.generatedComponent();
                AppComponent appComponent2 = activityComponent2.componentRegistry;
                loginActivity.navigator = (SettingsState) appComponent2.settingsStateProvider.get();
                loginActivity.settingsStore = (AppLocalization) appComponent2.binding36.get();
                // authRepository and authSession are both typed AuthSessionManager but come from
                // different providers, settingsHandlers and authSessionProvider; whether they are
                // one object depends on those providers.
                loginActivity.authRepository = (AuthSessionManager) appComponent2.settingsHandlers.get();
                loginActivity.ssoLoginFlow = (SsoLoginManager) appComponent2.binding182.get();
                loginActivity.authSession = (AuthSessionManager) appComponent2.authSessionProvider.get();
                loginActivity.loginState = (LoginFlowTracker) appComponent2.binding214.get();
                // The field named deepLinkHandler receives the StartupTelemetryTracker from
                // binding150, the same provider MainActivity uses for startupPerformanceTelemetry.
                loginActivity.deepLinkHandler = (StartupTelemetryTracker) appComponent2.binding150.get();
                return;
            // Works on any AppCompatActivity since no cast is made, and has no injected guard, so
            // each call repeats these steps.
            case 2:
                AppCompatActivity appCompatActivity = this.activity;
                androidx.appcompat.app.AppCompatDelegate delegate = appCompatActivity.getDelegate();
                // The view factory goes in before onCreate, and both must run before the layout is
                // inflated so AppCompat can substitute its own widget views during inflation.
                delegate.installViewFactory();
                // consumeRestoredStateForKey returns the bundle saved under androidx:appcompat, or
                // null on a fresh start, and removes it, so a second call here would receive null.
                delegate.onCreate(appCompatActivity.getSavedStateRegistry().consumeRestoredStateForKey("androidx:appcompat"));
                return;
            default:
                // Reached for kind 3 and any other value not handled above.
                MainActivity mainActivity = (MainActivity) this.activity;
                // On MainActivity the injected flag serves as the once-only guard; clearing
                // it elsewhere would allow a second injection.
                if (mainActivity.injected) {
                    return;
                }
                mainActivity.injected = true;
                // Five slots, one per step-task provider, filled below and then turned into a set.
                Object[] stepTasks = new Object[5];
                ReflectionAllowlistProvider activityComponent3 = (ReflectionAllowlistProvider) mainActivity.generatedComponent();
                AppComponent appComponent3 = activityComponent3.componentRegistry;
                // Same provider as LoginActivity.authRepository.
                mainActivity.authSessionStore = (AuthSessionManager) appComponent3.settingsHandlers.get();
                mainActivity.mobileAccessPolicyStore = (MobileAccessController) appComponent3.binding78.get();
                mainActivity.ssoLoginFlow = (SsoLoginManager) appComponent3.binding182.get();
                mainActivity.gitHubIntegrationFlow = (GitHubAuthManager) appComponent3.binding177.get();
                ApiClient apiClient = (ApiClient) appComponent3.notifierProvider.get();
                mainActivity.settingsState = (SettingsState) appComponent3.settingsStateProvider.get();
                mainActivity.appLocalization = (AppLocalization) appComponent3.binding36.get();
                mainActivity.logExporter = (DiagnosticBundler) appComponent3.binding160.get();
                mainActivity.updateManager = (AppUpdateChecker) appComponent3.binding189.get();
                mainActivity.updateFatigueManager = (UpdateFatigueManager) appComponent3.binding193.get();
                mainActivity.debugSettingsProvider = (AppEnvironmentState) appComponent3.storageProvider.get();
                mainActivity.serviceStarter = (ServiceStarter) appComponent3.binding80.get();
                mainActivity.notificationState = (NotificationState) appComponent3.mapperProvider.get();
                mainActivity.pendingEventQueue = (PendingEventQueue) appComponent3.factoryProvider.get();
                mainActivity.notificationDependencies = (NotificationDependencies) appComponent3.binding81.get();
                mainActivity.deviceBinder = (MobileDeviceRepository) appComponent3.binding34.get();
                mainActivity.privacyConsentGate = (PrivacyConsentGate) appComponent3.binding77.get();
                mainActivity.auditInteractionMonitor = (ScreenshotAuditMonitor) appComponent3.screenshotAuditMonitorProvider.get();
                mainActivity.auditPolicyManager = (AuditPolicyManager) appComponent3.binding146.get();
                mainActivity.auditEventSink = (AuditLog) appComponent3.searchProvider.get();
                // MainActivity holds no field for keys 194, 209 and 213: they are fetched for get()'s side effect alone.
                UpdateManager updateManager = (UpdateManager) appComponent3.binding194.get();
                mainActivity.environmentCatalog = (EnvironmentCatalog) appComponent3.binding117.get();
                mainActivity.mergedTaskCache = (MergedTaskCache) appComponent3.binding199.get();
                mainActivity.attachmentStore = (AttachmentStorage) appComponent3.binding63.get();
                mainActivity.telemetry = (EventTracker) appComponent3.binding71.get();
                mainActivity.startupPerformanceTelemetry = (StartupTelemetryTracker) appComponent3.binding150.get();
                mainActivity.diagnosticLogger = (DiagnosticLogger) appComponent3.preferencesProvider.get();
                mainActivity.navRouter = (Router) appComponent3.binding102.get();
                mainActivity.routeRegistry = (NavigationState) appComponent3.binding83.get();
                mainActivity.navigationRouter = (NavigationRouter) appComponent3.binding103.get();
                stepTasks[0] = (StepTask) appComponent3.firstStepTaskProvider.get();
                stepTasks[1] = (StepTask) appComponent3.secondStepTaskProvider.get();
                stepTasks[2] = (StepTask) appComponent3.thirdStepTaskProvider.get();
                stepTasks[3] = (StepTask) appComponent3.fourthStepTaskProvider.get();
                stepTasks[4] = (StepTask) appComponent3.fifthStepTaskProvider.get();
                // ImmutableSet.copyOf keeps the first of any equal elements in slot order and
                // throws NullPointerException on a null; if two providers yield equal tasks,
                // taskSource holds four entries instead of five.
                mainActivity.taskSource = com.google.common.collect.ImmutableSet.copyOf(stepTasks);
                AppLinkHandler appLinkHandler = (AppLinkHandler) appComponent3.binding209.get();
                // Read straight from an AppComponent field rather than through a provider's get(),
                // so it is the object the component itself holds.
                mainActivity.pendingLaunchDeepLinkStore = appComponent3.pendingLaunchDeepLinkStore;
                mainActivity.pendingSystemShare = (ShareIntentHandler) appComponent3.binding210.get();
                mainActivity.labelHolder = (LabelHolder) appComponent3.binding212.get();
                mainActivity.conversationDetailViewModelHost = (DetailCache) appComponent3.sessionStoreProvider.get();
                // Built by the static factory newSessionHub from this component instead of a
                // provider.
                mainActivity.secondaryTaskSource = AppComponent.newSessionHub(appComponent3);
                mainActivity.settingsNavHost = (ComposableCache) appComponent3.binding140.get();
                mainActivity.conversationListHost = (LazyValueHolder) appComponent3.lazyValueHolderProvider.get();
                ReviewPromptStore reviewPromptStore = (ReviewPromptStore) appComponent3.binding213.get();
                mainActivity.appScope = (AppScope) appComponent3.binding62.get();
                return;
        }
    }
}
