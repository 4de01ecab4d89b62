package app.navigation

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.diagnostics.AppLocalization

/** Opens what leaves the app's own screens: an external link goes to the system's browser. */
open class AppNavigator {
    /** Opens [url] in the app that handles it; a link nothing handles is dropped. */
    open fun openExternal(url: String, localization: AppLocalization?, context: Context) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (_: ActivityNotFoundException) {
        }
    }
}

/** The navigator a screen hands external links to. */
val LocalNavigator: ProvidableCompositionLocal<AppNavigator> = staticCompositionLocalOf { AppNavigator() }
