/*
 * Launches a provider login URL in a browser custom tab for the SSO login manager. Before
 * launching, it marks the pending login source as the custom-tab surface and opens a browser flow
 * whose generation number appears in each log line. On success it returns true; on any exception
 * it ends that flow, restores the webview source and returns false.
 */
package app.auth3

import android.app.Activity
import android.net.Uri
import app.diagnostics.AppLogger
import app.diagnostics.LogCategory
import androidx.browser.customtabs.CustomTabsIntent

/** Opens the Aliyun RAM login page in a custom tab; returns whether the launch succeeded. */
internal class AliyunRamBrowserHandoff(
    private val handler: SsoLoginManager
) : Function2<Activity, String, Boolean> {
    override fun invoke(handoffActivity: Activity, handoffURL: String): Boolean {
        val diagnosticLogger = handler.diagnosticLogger
        // Not used until the catch block, where it replaces the custom-tab source so that a failed
        // launch leaves the webview surface recorded.
        val source = LoginHandoffContext(
            source = "aliyun_ram_callback",
            surface = "webview",
            entryType = "aliyun_ram"
        )
        // Set before beginBrowserFlow and the launch; the catch block reverts it if the launch
        // throws.
        handler.pendingLoginSource = LoginHandoffContext(
            source = "aliyun_ram_callback",
            surface = "custom_tab",
            entryType = "aliyun_ram"
        )
        val generation = handler.beginBrowserFlow(
            provider = "aliyun_ram"
        )
        AppLogger.info("Lumen.Auth", "SSO: Aliyun RAM browser handoff requested generation=$generation")
        diagnosticLogger.info(
            LogCategory.AUTH,
            "browser_handoff_requested provider={} generation={} surface={}",
            "aliyun_ram",
            generation,
            "custom_tab"
        )
        return try {
            val customTabsIntent = CustomTabsIntent.Builder().build()
            customTabsIntent.intent.setData(Uri.parse(handoffURL))
            // Any exception here, such as no activity able to handle the intent, jumps to the
            // catch block, so true is returned only when this call returns normally.
            handoffActivity.startActivity(customTabsIntent.intent, customTabsIntent.startAnimationBundle)
            AppLogger.info(
                "Lumen.Auth",
                "SSO: Aliyun RAM browser handoff launched generation=$generation"
            )
            diagnosticLogger.info(
                LogCategory.AUTH,
                "browser_handoff_completed provider={} generation={} result={}",
                "aliyun_ram",
                generation,
                "launched"
            )
            true
        } catch (error: Exception) {
            // Passes the generation returned by beginBrowserFlow, so this failure refers to the
            // flow that this call started.
            handler.completeBrowserFlow(
                reason = "browser_launch_failed",
                expectedGeneration = generation
            )
            handler.pendingLoginSource = source
            AppLogger.warn(
                "Lumen.Auth",
                "SSO: Aliyun RAM browser handoff failed error_class=${error.javaClass.simpleName}"
            )
            diagnosticLogger.warn(
                LogCategory.AUTH,
                "browser_handoff_completed provider={} generation={} result={} error_type={}",
                "aliyun_ram",
                generation,
                "launch_failed",
                error.javaClass.simpleName
            )
            false
        }
    }
}
