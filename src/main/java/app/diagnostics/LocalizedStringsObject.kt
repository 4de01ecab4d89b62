package app.diagnostics

import android.content.res.Resources
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.InternalComposeApi
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext

/**
 * String resources for composables: the forms without a composer are composable, the forms
 * taking a composer are called from code that passes the composer itself. Both read the current
 * context's resources and depend on the configuration, so a locale change recomposes the text.
 * (Its own file: LocalizedStrings.kt holds the top-level string functions.)
 */
object LocalizedStrings {
    @JvmStatic
    @Composable
    fun getLocalizedString(id: Int, vararg args: Any?): String {
        LocalConfiguration.current
        return format(LocalContext.current.resources, id, args)
    }

    @JvmStatic
    @Composable
    fun getString(id: Int, vararg args: Any?): String = getLocalizedString(id, *args)

    @JvmStatic
    @Composable
    fun string(id: Int, vararg args: Any?): String = getLocalizedString(id, *args)

    @JvmStatic
    @Composable
    fun get(id: Int, vararg args: Any?): String = getLocalizedString(id, *args)

    @JvmStatic
    @Composable
    fun stringResource(id: Int, vararg args: Any?): String = getLocalizedString(id, *args)

    @JvmStatic
    @Composable
    fun text(id: Int): String = getLocalizedString(id)

    /** A text key localized, or the key itself when no text stands for it (the realtime call screen). */
    @Composable
    fun getOr(key: String): String = getLocalizedOrKey(key)

    @OptIn(InternalComposeApi::class)
    @JvmStatic
    fun getLocalizedString(id: Int, args: Array<out Any?>, composer: Composer): String {
        composer.consume(LocalConfiguration)
        return format(composer.consume(LocalContext).resources, id, args)
    }

    @JvmStatic
    fun getString(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun string(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun get(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun stringResource(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun localizedString(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun stringOf(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    @JvmStatic
    fun resolve(id: Int, args: Array<out Any?>, composer: Composer): String = getLocalizedString(id, args, composer)

    /** Without arguments the text is returned as stored, so a literal % needs no escaping. */
    private fun format(resources: Resources, id: Int, args: Array<out Any?>): String =
        if (args.isEmpty()) resources.getString(id) else resources.getString(id, *args)
}

/** The string resource id formatted with args, for composables. */
@Composable
fun localizedString(id: Int, vararg args: Any?): String = LocalizedStrings.getLocalizedString(id, *args)

/** The same with the format arguments passed as one array. */
@Composable
@JvmName("localizedStringOf")
fun localizedString(id: Int, args: Array<out Any?>): String = LocalizedStrings.getLocalizedString(id, *args)

/**
 * The text stored under key in the app's language (dynamic texts first, then string resources),
 * with its placeholders filled; the key itself where no language manager is provided.
 */
@Composable
fun localizedString(key: String, vararg args: Any?): String {
    // The manager under LocalAppLocalization, else the one the root provides (ProvideLanguage: LocalStringsProvider).
    val localization = LocalAppLocalization.current ?: LocalStringsProvider.current as? AppLocalization ?: return key
    // Read both states so the text recomposes when the language or the texts change.
    localization.resolvedLanguage.collectAsState().value
    localization.dynamicText.collectAsState().value
    return localization.formatText(key, *args)
}
