/*
 * Keeps process-wide UMID setup state. registerUmidObserver fetches the UMID component from the
 * security manager and attaches an init listener, and initUmid later starts an init attempt on
 * that stored component. initUmid does nothing until registration has stored a component, and
 * attemptTracker throttles attempts per env. Failures in either step are logged with the
 * SecException error code or, failing that, the exception's class name.
 */
package app.auth3

import android.content.Context
import android.os.SystemClock
import app.auth.umid.UmidInitCallback as UmidObserverListener
import app.diagnostics.AppLogger
import app.security.UmidStateTracker
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent
import com.alibaba.wireless.security.open.umid.IUMIDComponent
import com.taobao.wireless.security.sdk.SecurityGuardManager
import java.util.concurrent.CancellationException

object UmidBootstrap {
    @Volatile
    var appContext: Context? = null
    var securityComponent: IUnifiedSecurityComponent? = null
    internal var umidComponent: IUMIDComponent? = null
    val attemptTracker = UmidStateTracker(10)
    private var observing = false
    var umid: String = ""

    fun registerUmidObserver(
        manager: SecurityGuardManager,
        env: Int,
    ) {
        // Returns early only after a successful registration; an unavailable component or a thrown
        // error leaves observing false, so a later call tries again.
        if (observing) return
        try {
            val component = manager.getInterface(IUMIDComponent::class.java)
            if (component == null) {
                AppLogger.info("Alnevio.Auth", "CampaignSecurity umid_observer unavailable")
                return
            }
            umidComponent = component
            // Passed to the listener with env and the component, so the start is fixed at
            // registration time.
            val startedAt = SystemClock.elapsedRealtime()
            component.registerInitListener(UmidObserverListener(env, startedAt, component))
            observing = true
            AppLogger.info("Alnevio.Auth", "CampaignSecurity umid_observer registered observed_env=$env")
        } catch (e: Exception) {
            val code = (e as? SecException)?.errorCode?.toString()
                ?: e.javaClass.simpleName
            AppLogger.warn(
                "Alnevio.Auth",
                "CampaignSecurity umid_observer failed code=$code observed_env=$env",
            )
        }
    }

    fun initUmid(env: Int) {
        val mainComponent = umidComponent ?: return
        // Null while an attempt for this env is running or failed less than 30 seconds ago.
        val attemptId = attemptTracker.start(env, SystemClock.elapsedRealtime()) ?: return
        // A separate start time measures elapsed_ms for the failure log.
        val startedAt = SystemClock.elapsedRealtime()
        AppLogger.info("Alnevio.Auth", "CampaignSecurity umid_init_started env=$env")
        try {
            mainComponent.initUMID(env, UmidInitListener(attemptId, startedAt, env))
        } catch (e: Exception) {
            // The attempt is marked failed before a cancellation is rethrown, so the tracker does
            // not keep it as running.
            attemptTracker.complete(env, attemptId, false, SystemClock.elapsedRealtime())
            if (e is CancellationException) throw e
            val code = (e as? SecException)?.errorCode?.toString()
                ?: e.javaClass.simpleName
            val elapsedMs = SystemClock.elapsedRealtime() - startedAt
            AppLogger.warn(
                "Alnevio.Auth",
                "CampaignSecurity umid_init_failed env=$env code=$code elapsed_ms=$elapsedMs",
            )
        }
    }
}
