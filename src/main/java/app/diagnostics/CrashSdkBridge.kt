/*
 * Wraps the crash SDK and the analytics SDK for `CrashInitializer`. `configure` fills in the SDK's
 * process-wide identity and properties, `initTCrash` creates the crash manager, and `addHeader`
 * needs that manager. Calling `addHeader` before `initTCrash` therefore throws
 * IllegalStateException. `setUserIdentity` is static and writes to the same global identity object
 * that `configure` fills.
 */
package app.diagnostics

import android.app.Application
import app.config.Delayer
import com.taobao.android.tcrash.TCrashAdapter
import com.taobao.android.tcrash.UncaughtCrashManager
import com.taobao.android.tcrash.config.Configuration
import com.taobao.android.tcrash.config.AppIdentity
import com.taobao.android.tcrash.config.Properties
import com.taobao.android.tcrash.config.TCrashEnv
import com.taobao.android.tcrash.core.TCrashManager
import com.taobao.android.tcrash.core.UncaughtCrashHeader
import com.uc.crashsdk.export.CrashApi
import com.ut.mini.UTAnalytics
import app.analytics.InitCallback

internal class CrashSdkBridge(private val application: Application) {
    /**
     * Set only by `initTCrash`; it stays null if that call throws before the assignment.
     */
    var crashManager: TCrashManager? = null
        private set

    internal fun configure(
        delayer: Delayer,
        userId: String,
    ) {
        val properties: Properties = Configuration.instance()
        // Both safeguard options are turned off before the identity is filled in.
        properties.add("Configuration.enableSafeGuard", false)
        properties.add("Configuration.enableUIProcessSafeGuard", false)
        val channel = delayer.channel
        val sdkSettings = AppIdentity.current
        sdkSettings.application = application
        sdkSettings.appId = "APP_ID_PLACEHOLDER"
        sdkSettings.appKey = "APP_KEY_PLACEHOLDER"
        sdkSettings.appVersion = "2.0.1"
        sdkSettings.channel = channel
        sdkSettings.userId = userId
        Configuration.instance()
            .getBoolean("Configuration.enableSecuritySDK", true)
        val resourceBuildId = sdkSettings.resourceBuildId()
        val expectedBuildId = delayer.buildInfo.buildId
        // A blank expected id gives "missing"; otherwise it is compared trimmed, so an expected "
        // b7 " matches a resource id of "b7".
        val matched = when {
            expectedBuildId.isBlank() -> "missing"
            resourceBuildId == expectedBuildId.trim() -> "matched"
            else -> "mismatch"
        }
        AppLogger.logApp("[InternalCrash] build_identity source=resource field=_app_build_id status=$matched")
        // The user id is not logged here, only whether it is the anonymous "-1".
        AppLogger.logApp("[InternalCrash] user_identity_init anonymous=${userId == "-1"}")
    }

    internal fun initTCrash(delayer: Delayer) {
        val crashEnv = TCrashEnv(application).apply {
            add("APP_ID", "APP_ID_PLACEHOLDER")
            add("APP_KEY", "APP_KEY_PLACEHOLDER")
            add("APP_VERSION", "2.0.1")
            add("APP_SUBVERSION", 76.toString())
            // The build id is trimmed here as well, matching the comparison in `configure`.
            add("APP_BUILD", delayer.buildInfo.buildId.trim())
            add("buildId", delayer.buildInfo.buildId.trim())
            add("CHANNEL", delayer.channel)
            add("PROCESS_NAME", delayer.processName)
        }
        val manager: UncaughtCrashManager = TCrashAdapter.create(
            crashEnv,
            mapOf("isDebuggable" to false),
        ).getManager()
        // The cast throws ClassCastException if the SDK returns a different manager type, and the
        // caller's catch handles it.
        crashManager = manager as TCrashManager
        // A missing collector instance throws IllegalStateException here, after `crashManager` has
        // already been set.
        check(CrashApi.getInstance() != null) { "UC collector creation failed" }
        AppLogger.logApp(
            "[InternalCrash] native_chain registration=uc_after_bqlog_xcrash verification=pending_device",
        )
    }

    internal fun addHeader(
        key: String,
        value: String,
    ) {
        // Throws IllegalStateException if `initTCrash` has not yet set the manager.
        val headerInfo = checkNotNull(crashManager)
            .getUncaughtCrashHeader() as UncaughtCrashHeader
        headerInfo.addHeaderInfo(key, value)
    }

    companion object {
        fun setUserIdentity(userId: String) {
            try {
                AppIdentity.current.userId = userId
                AppLogger.logApp(
                    "[InternalCrash] user_identity_update anonymous=${userId == "-1"} status=updated",
                )
            } catch (failure: Exception) {
                AppLogger.logger.logInfo(
                    "Alnevio.App",
                    "[InternalCrash] user_identity_update status=failed error_type=${failure::class.java.simpleName}",
                    null,
                )
                // The failure is logged and then rethrown, so the caller also sees it.
                throw failure
            }
        }
    }

    /** A report header under the name the page-path and user collectors use (SessionTrackingCollector): as [addHeader]. */
    internal fun setProperty(key: String, value: String) = addHeader(key, value)

    /**
     * Starts the UT analytics SDK (CrashInitializer's initUt, main process only); a start that returns without
     * completing is treated as a failure.
     */
    internal fun initAnalytics(delayer: Delayer) {
        val analytics = UTAnalytics.getInstance()
        analytics.b(application, InitCallback(delayer))
        check(UTAnalytics.d) { "UT initialization did not complete" }
    }
}
