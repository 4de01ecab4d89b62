package app.navigation

import android.content.Context
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticCompositionLocalOf
import app.diagnostics.AppLocalization
import app.links.ExternalLinks

/** Opens what leaves the app's own screens: an external link goes to the system's browser. */
open class AppNavigator {
    /** Opens [url] in the app that handles it; a link nothing handles is dropped. */
    open fun openExternal(url: String, localization: AppLocalization?, context: Context) {
        ExternalLinks.openUrl(context, url)
    }
}

/** The navigator a screen hands external links to. */
val LocalNavigator: ProvidableCompositionLocal<AppNavigator> = staticCompositionLocalOf { AppNavigator() }
