/*
 * Hosts the login screen and passes the SSO callback deep link to SsoLoginManager. It does this
 * when the callback arrives with the launch intent and again when it arrives on the running
 * activity. While the activity is resumed and the manager reports a pending browser flow, it runs
 * a BrowserFlowCancelTask for that flow's generation. That job is cancelled on pause, before a new
 * one starts, and whenever a callback is delivered, so at most one such job exists at a time.
 */
package com.alnevio.mobile.features.authentication

import app.auth2.ActivityInjector
import app.startup2.ReflectionAllowlistProvider
import dagger.hilt.internal.GeneratedComponentManager
import android.content.Intent
import android.os.Bundle
import androidx.activity.compose.setContent
import androidx.activity.enableEdgeToEdge
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import app.auth2.LoginAppContent
import app.diagnostics.AppLocalization
import app.diagnostics.AppLogger
import app.diagnostics.SettingsState
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Job
import app.auth2.BrowserFlowCancelTask
import kotlinx.coroutines.launch
import app.auth3.AuthSessionManager
import app.auth3.AuthSessionManager as BenefitsRepository
import app.auth3.SsoLoginManager
import app.telemetry.StartupTelemetryTracker
import app.auth.model.LoginFlowTracker
import java.util.concurrent.atomic.AtomicBoolean
import javax.inject.Inject

/** 单点登录入口 Activity，承载 SSO 登录流程并处理 Deep Link 回调。 */
@AndroidEntryPoint
class LoginActivity : AppCompatActivity(), GeneratedComponentManager<Any> {

    @JvmField
    var injected = false

    init {
        // Sets the @Inject fields from the app's graph once the activity has its context.
        addOnContextAvailableListener(ActivityInjector(this, 1))
    }

    override fun generatedComponent(): Any = ReflectionAllowlistProvider.of(this)

    @Inject lateinit var navigator: SettingsState

    @Inject lateinit var settingsStore: AppLocalization

    @Inject lateinit var authRepository: AuthSessionManager

    @Inject
    internal lateinit var ssoLoginFlow: SsoLoginManager

    @Inject lateinit var authSession: BenefitsRepository

    @Inject internal lateinit var loginState: LoginFlowTracker

    @Inject lateinit var deepLinkHandler: StartupTelemetryTracker

    /**
     * Holds the one BrowserFlowCancelTask job. It is null whenever none is running, and only the
     * lifecycle callbacks and handleDeepLink touch it.
     */
    private var pendingJob: Job? = null
    internal val resumeGuard = AtomicBoolean(false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        enableEdgeToEdge()
        // Checks the launch intent too, so a callback that cold-starts the activity is handled
        // before any content is set.
        handleDeepLink(intent)

        setContent { LoginAppContent(this, 1)() }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored intent, so later reads of intent see the callback rather than the
        // original launch intent.
        setIntent(intent)
        val scheme = intent.data?.scheme
        val host = intent.data?.host
        val path = intent.data?.path
        // The query string is left out of this log line.
        AppLogger.log("Alnevio.Auth", "LoginActivity.onNewIntent scheme=$scheme host=$host path=$path")
        handleDeepLink(intent)
    }

    /** 处理 SSO 回调 Deep Link，仅匹配 SSO 路径。 */
    private fun handleDeepLink(intent: Intent) {
        val uri = intent.data
        // Scheme, host and path must all match exactly. A trailing slash on the path or a
        // different host falls through without any log.
        if (uri != null && uri.scheme == "alnevio-mobile" && uri.host == "sso" && uri.path == "/callback") {
            // Stops any running BrowserFlowCancelTask before the callback is handed to the
            // manager.
            pendingJob?.cancel()
            pendingJob = null
            ssoLoginFlow.handleDeepLinkCallback(uri)
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears the previous job first, so repeated resumes never leave two tasks running.
        pendingJob?.cancel()
        pendingJob = null
        // Reads pendingBrowserFlow while holding the manager's monitor. The result is null when no
        // browser flow is pending, and then no task starts.
        val generation = synchronized(ssoLoginFlow) { ssoLoginFlow.pendingBrowserFlow?.generation }
        if (generation != null) {
            // Because the job runs in lifecycleScope, it is also cancelled when the activity is
            // destroyed.
            pendingJob = lifecycleScope.launch(block = BrowserFlowCancelTask(this, generation))
        }
    }

    override fun onPause() {
        // Cancels before super.onPause, so the task only lives between onResume and onPause.
        pendingJob?.cancel()
        pendingJob = null
        super.onPause()
    }
}
