package app.diagnostics

import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.res.stringResource
import app.navigation.DependencyProvider
import app.download.DispatchLambda

/**
 * Default is used when no provider is installed; getLocalized* then fall back to plain resources
 * or the raw key.
 */
val LocalStringsProvider = staticCompositionLocalOf<Any?>(DependencyProvider(5))

@Composable
fun applyLanguage(languageManager: AppLocalization, content: @Composable () -> Unit) {
    CompositionLocalProvider(LocalStringsProvider provides languageManager, content = content)
}

/** Provides [languageManager] to the content's localized strings, under the name its callers use. */
@Composable
fun ProvideLanguage(languageManager: AppLocalization, content: @Composable () -> Unit) = applyLanguage(languageManager, content)

@Composable
fun getLocalizedString(stringResId: Int, vararg args: Any): String {
    // Without a AppLocalization in scope, Android string resources are used directly.
    val strings = (LocalStringsProvider.current as AppLocalization?) ?: return stringResource(stringResId, *args)
    // Read both states so the text recomposes when the language or texts change.
    strings.resolvedLanguage.collectAsState().value
    strings.dynamicText.collectAsState().value
    return strings.getString(stringResId, *args)
}

@Composable
fun getLocalizedOrKey(key: String, vararg args: Any?): String {
    // Without a provider the key itself is shown, so missing setup shows keys rather than
    // crashing.
    val strings = (LocalStringsProvider.current as AppLocalization?) ?: return key
    strings.resolvedLanguage.collectAsState().value
    strings.dynamicText.collectAsState().value
    return strings.formatText(key, *args)
}

@Suppress("UNCHECKED_CAST")
fun String.formatMessage(): String {
    // First rewrites "%@" and "%n$@" tokens, then "{n}" placeholders; the order matters since the
    // second pass must see the output of the first.
    // "%@" becomes "%s" and "%1$@" becomes "%1$s".
    val counterToken = Regex("%((\\d+)\\\$)?@").replace(this, DispatchLambda(29) as (MatchResult) -> CharSequence)
    // "{n}" is zero-based: "{0}" becomes "%1$s".
    return Regex("\\{(\\d+)\\}").replace(counterToken) { "%${it.groupValues[1].toInt() + 1}\$s" }
}
