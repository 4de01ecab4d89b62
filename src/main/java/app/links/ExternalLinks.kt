package app.links

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.auth3.EndpointConfig
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel

/** Links that leave the app for the browser. */
object ExternalLinks {
    /** The links are built over the endpoint configuration; makes sure it is loaded first. */
    fun ensureInitialized() = EndpointConfig.ensureInitialized()

    /**
     * Opens [url] in the app that handles it (a new task when [context] is no activity). Returns
     * false when no app can open it.
     */
    fun openUrl(context: Context, url: String): Boolean {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            true
        } catch (e: ActivityNotFoundException) {
            AppLogger.log(LogLevel.INFO, "Alnevio.State", "external_link_open_failed reason=no_handler", null)
            false
        }
    }
}
