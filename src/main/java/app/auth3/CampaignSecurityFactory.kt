/*
 * Builds signed request headers for one campaign API call by asking the Security Guard SDK for
 * security factors. The whole method holds the UmidBootstrap lock, so setup and factor requests
 * from different threads run one at a time. The first call initializes the unified security
 * component and stores the FC plugin version in UmidBootstrap.umid, and it registers the umid
 * observer while none exists. Every call then runs initUmid, builds the request params, fetches
 * the factors and encodes them into headers. The stage variable records the step in progress, so
 * any non-fatal error is logged with that stage and rethrown as one ProtocolException.
 */
package app.auth3

import android.os.SystemClock
import app.diagnostics.AppLogger
import com.alibaba.wireless.security.open.SecException
import com.alibaba.wireless.security.open.middletier.IUnifiedSecurityComponent
import com.alibaba.wireless.security.open.middletier.fc.IFCComponent
import com.taobao.wireless.security.sdk.SecurityGuardManager
import java.net.ProtocolException
import java.util.HashMap
import java.util.concurrent.CancellationException

internal class CampaignSecurityFactory {
    fun prepareFactors(
        environment: Int,
        api: String,
    ): Map<String, String> = synchronized(UmidBootstrap) {
        var stage = "initialize"
        try {
            // securityComponent is assigned only after every setup step succeeds, so a throw
            // partway through leaves it null and the next call retries the whole block.
            if (UmidBootstrap.securityComponent == null) {
                val context = UmidBootstrap.appContext
                    ?: throw ProtocolException("Campaign security context unavailable")
                SecurityGuardManager.getInitializer().initialize(context)
                val manager = SecurityGuardManager.getInstance(context)
                val component = manager.getInterface(IUnifiedSecurityComponent::class.java)
                    ?: throw ProtocolException("Campaign security component unavailable")
                component.init(HashMap<String, Any>())
                // A SecException here only loses the version: it becomes "", as does a missing IFC
                // interface or a null version through orEmpty, and setup carries on.
                val version = try {
                    manager.getInterface(IFCComponent::class.java)?.fcPluginVersion.orEmpty()
                } catch (error: SecException) {
                    AppLogger.i("Alnevio.Auth", "CampaignSecurity version lookup failed code=${error.errorCode}")
                    ""
                }
                UmidBootstrap.umid = version
                UmidBootstrap.securityComponent = component
                AppLogger.log("Alnevio.Auth", "CampaignSecurity initialization success")
            }
            // Observer registration is attempted for the given environment only while
            // umidComponent is still null.
            if (UmidBootstrap.umidComponent == null) {
                val context = UmidBootstrap.appContext
                    ?: throw ProtocolException("Campaign security context unavailable")
                val manager = SecurityGuardManager.getInstance(context)
                UmidBootstrap.registerUmidObserver(manager, environment)
            }
            // initUmid runs on every call, not just the first, and still counts as the
            // "initialize" stage if it throws.
            UmidBootstrap.initUmid(environment)
            AppLogger.logAuth(
                "CampaignSecurity umid_state env=$environment " +
                    UmidBootstrap.attemptTracker.describeState(environment, SystemClock.elapsedRealtime()),
            )
            // Whole seconds; for example, 12,345 ms becomes 12. The same value goes into both the
            // params and the signed headers.
            val timestamp = System.currentTimeMillis() / 1000
            val params = SsoWebViewIntents.buildRequestParams(environment, timestamp, api)
            stage = "get_factors"
            // If "data" is absent or not a String, this cast throws and the failure is reported
            // under stage get_factors.
            val requestData = params["data"] as String
            AppLogger.logAuth(
                "CampaignSecurity prepare api=$api env=$environment " +
                    "biz_id=21 data_length=${requestData.length}",
            )
            // The non-null assertion holds because the first block either set securityComponent
            // under this lock or threw.
            val factors = UmidBootstrap.securityComponent!!.getSecurityFactors(params)
            // Logs only whether each of the four header keys is present, never the factor values.
            AppLogger.logAuth(
                "CampaignSecurity sdk_factors api=$api env=$environment " +
                    "result_present=${factors != null} factor_count=${factors?.size ?: -1} " +
                    "version_length=${UmidBootstrap.umid.length} metadata=" +
                    listOf("x-sign", "x-mini-wua", "x-umt", "x-sgext").joinToString("; ") { key ->
                        "$key=${factors?.containsKey(key) == true}"
                    },
            )
            stage = "encode_headers"
            // If the SDK returned null factors, this assertion throws and the log reads
            // stage=encode_headers code=NullPointerException.
            val headers = SsoWebViewIntents.buildSignedHeaders(timestamp, UmidBootstrap.umid, factors!!)
            AppLogger.logAuth("CampaignSecurity factors_prepared api=$api env=$environment")
            headers
        } catch (error: Throwable) {
            // Cancellation and VM-level errors propagate unchanged, so coroutine cancellation and
            // out-of-memory are not turned into a protocol failure.
            if (error is CancellationException ||
                error is VirtualMachineError ||
                error is ThreadDeath
            ) {
                throw error
            }
            AppLogger.i(
                "Alnevio.Auth",
                "CampaignSecurity factors failed stage=$stage code=" +
                    ((error as? SecException)?.errorCode?.toString() ?: error::class.java.simpleName) +
                    " env=$environment",
            )
            // Callers see one fixed message; the stage and cause are only in the log line above.
            throw ProtocolException("Campaign security factors unavailable")
        }
    }
}
