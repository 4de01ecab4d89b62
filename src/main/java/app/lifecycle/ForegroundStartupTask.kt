package app.lifecycle

import app.auth3.AuthSessionManager
import app.auth3.PrivacyConsentGateway
import app.diagnostics.DiagnosticLogStore
import app.diagnostics.EncryptedPrefsStore
import app.diagnostics.MachineTokenProvider
import app.navigation.NavigationState
import app.startup.AppScope
import app.startup.ExecutionMode
import app.startup.StartupTask
import app.visibility.AppVisibilityMonitor
import com.alnevio.mobile.AlnevioApplication

/**
 * One startup task class serving two entries of the graph's set (key 2): with the app visibility
 * monitor it activates the consent-gated visibility listeners in the consented pass; with the
 * session components it creates the machine token (when the consent allows) and reads the stored
 * session in the first pass, so that the first screen finds them loaded.
 */
internal class ForegroundStartupTask private constructor(
    private val monitor: AppVisibilityMonitor?,
    private val consentGateway: Any?,
    private val encryptedStore: EncryptedPrefsStore?,
    private val machineTokenProvider: Any?,
    private val authSessionStore: AuthSessionManager?,
) : StartupTask {
    constructor(monitor: Any) : this(monitor as AppVisibilityMonitor, null, null, null, null)

    constructor(
        consentGateway: Any,
        encryptedStore: EncryptedPrefsStore,
        machineTokenProvider: Any,
        authSessionStore: AuthSessionManager,
        appScope: AppScope,
        diagnosticLogStore: DiagnosticLogStore,
        navigationState: NavigationState,
    ) : this(null, consentGateway, encryptedStore, machineTokenProvider, authSessionStore)

    override val id: String get() = if (monitor != null) "appVisibilityConsent" else "foregroundSession"
    override val dependencies: Set<String>
        get() = if (monitor != null) setOf("appVisibility") else setOf("authBootstrap")
    override val isDeferred: Boolean get() = monitor != null
    override val executionMode: ExecutionMode get() = ExecutionMode.MAIN
    override val traceName: String? get() = id
    override val isCritical: Boolean get() = false

    override fun execute(application: AlnevioApplication) {
        if (monitor != null) {
            monitor.activate(true)
            return
        }
        // The machine token is created only when the consent allows privacy-sensitive network use.
        if ((consentGateway as PrivacyConsentGateway).allowsPrivacySensitiveNetwork()) {
            (machineTokenProvider as MachineTokenProvider).getOrCreateMachineToken()
        }
        authSessionStore?.currentSession
    }
}
