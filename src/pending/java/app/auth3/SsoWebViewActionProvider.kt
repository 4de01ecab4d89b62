package app.auth3

import android.content.Context
import com.alnevio.mobile.app.SSOWebViewActivity
import H8.SsoRepository
import M8.AnalyticsLogger
import app.diagnostics.AppLogger
import M8.LogCategory
import M8.LogService
import ce.formatUrlForLog
import dagger.hilt.android.EntryPointAccessors

/**
 * Dependency lookups and the top bar close action of [SSOWebViewActivity];
 * [action] selects which one runs.
 */
internal class SsoWebViewActionProvider(
    private val activity: SSOWebViewActivity,
    private val action: Int,
) : () -> Any {
    /**
     * Actions 0 to 3 return dependencies from the entry point; any other value closes the screen.
     */
    override fun invoke(): Any {
        when (action) {
            0 -> {
                val applicationContext: Context = activity.applicationContext
                return EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).ssoLoginHelper()
            }
            1 -> {
                val applicationContext: Context = activity.applicationContext
                val logService: LogService =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).logService()
                return logService
            }
            2 -> {
                val applicationContext: Context = activity.applicationContext
                val analyticsLogger: AnalyticsLogger =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).analyticsLogger()
                return analyticsLogger
            }
            3 -> {
                val applicationContext: Context = activity.applicationContext
                val ssoRepository: SsoRepository =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).ssoRepository()
                return ssoRepository
            }
            else -> {
                // Logs the close with its reason and current URL before finishing, because once
                // finished the web view may no longer be reachable.
                AppLogger.debug("Alnevio.Auth", "SSOWebView: Top bar close button tapped, finishing", null)
                activity.analytics.info(
                    LogCategory.WEBVIEW, "webview_closed reason={} url={}",
                    "top_bar_close", formatUrlForLog(activity.webView?.url),
                )
                // Returns Unit so every branch satisfies the Any return type.
                activity.finish()
                return Unit
            }
        }
    }
}
