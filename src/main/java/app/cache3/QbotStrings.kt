package app.cache3

import androidx.compose.runtime.Composable
import app.diagnostics.getLocalizedString

/** The qbot cards' localized strings: the app's resource in the current language, formatted with [args]. */
internal object AppStrings {
    @Composable
    fun resolve(id: Int, vararg args: Any): String = getLocalizedString(id, *args)
}
