/*
 * Serves the lookups and the close action of SSOWebViewActivity through one callable that an
 * integer code selects. Codes 0 and 2 read the login helper and the analytics logger from the Hilt
 * entry point on the application context. Every other code, including 1, logs the tap, records a
 * webview_closed event and finishes the activity.
 */
package app.auth3

import android.content.Context
import com.alnevio.mobile.app.SSOWebViewActivity
import app.diagnostics.DiagnosticLogger as AnalyticsLogger
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import app.ui.analytics
import dagger.hilt.android.EntryPointAccessors

/**
 * Dependency lookups and the top bar close action of [SSOWebViewActivity];
 * [action] selects which one runs.
 */
internal class SsoWebViewActionProvider(
    private val activity: SSOWebViewActivity,
    private val action: Int,
) : () -> Any {
    override fun invoke(): Any {
        when (action) {
            0 -> {
                // The application context is used so the entry point resolves from the
                // application-level component.
                val applicationContext: Context = activity.applicationContext
                return EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).ssoLoginHelper()
            }
            2 -> {
                val applicationContext: Context = activity.applicationContext
                val analyticsLogger: AnalyticsLogger =
                    EntryPointAccessors.fromApplication(applicationContext, SsoWebViewEntryPoint::class.java).analyticsLogger()
                return analyticsLogger
            }
            else -> {
                // Any code other than 0 or 2 lands here, so an unexpected value closes the screen.
                AppLogger.debug("Alnevio.Auth", "SSOWebView: Top bar close button tapped, finishing", null)
                // A missing web view gives formatUrlForLog a null URL. The event is recorded
                // before finish runs.
                activity.analytics.info(
                    LogCategory.WEBVIEW, "webview_closed reason={} url={}",
                    "top_bar_close", formatUrlForLog(activity.webView?.url),
                )
                activity.finish()
                // Returning Unit keeps the Any result type uniform across every branch.
                return Unit
            }
        }
    }
}
