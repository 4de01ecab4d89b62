/*
 * Clears stored web session state when allowed, then sets up the SSO web view, and finishes the
 * activity if clearing times out or any step fails. Clearing runs only when the intent extra
 * allows it and keepCookies is false.
 */
package app.auth3

import android.os.Bundle
import app.diagnostics.AppLogger
import com.alnevio.mobile.app.SSOWebViewActivity
import java.util.concurrent.CancellationException
import kotlinx.coroutines.TimeoutCancellationException
import kotlinx.coroutines.withTimeout

class SsoCookieResetTask(
    private val activity: SSOWebViewActivity,
    private val keepCookies: Boolean,
    private val url: String,
    private val extras: Bundle?
) {
    suspend fun run() {
        try {
            // The extra defaults to true, so an intent without it still clears unless keepCookies
            // is set.
            val shouldClearState = activity.intent
                .getBooleanExtra("extra_clear_web_state", true)
                    && !keepCookies

            if (shouldClearState) {
                withTimeout(5000) {
                    SSOWebViewActivity.clearSessionState(activity)
                }
            }

            // Setup is skipped when the activity is already closing.
            if (!activity.isFinishing && !activity.isDestroyed) {
                SSOWebViewActivity.setupWebView(activity, url, extras)
            }
        } catch (timeout: TimeoutCancellationException) {
            AppLogger.warn(AppLogger.Tag.Auth, "SSOWebView: Cookie reset timed out")
            activity.finish()
        } catch (cancellation: CancellationException) {
            // Cancellation is rethrown rather than logged; a timeout is a subclass, so the branch
            // above catches it first.
            throw cancellation
        } catch (throwable: Exception) {
            val message = "SSOWebView: Reset failed error_class=${throwable.javaClass.simpleName}"
            AppLogger.warn(AppLogger.Tag.Auth, message)
            activity.finish()
        }
    }
}
