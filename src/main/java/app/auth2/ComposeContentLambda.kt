/*
 * Composes the legal web page for AuthLegalWebActivity. It reads the activity's appearance flow as
 * state and picks a String-to-String converter that is kept in the composition. It then passes the
 * state, link, host string, activity, converter and top bar flag to ApiResult inside applyLanguage
 * with the activity's language manager.
 */
@file:OptIn(androidx.compose.runtime.InternalComposeApi::class)
package app.auth2

import app.ui3.SwitchLambda2
import com.alnevio.mobile.features.authentication.AuthLegalWebActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.currentComposer
import app.diagnostics.applyLanguage
import androidx.compose.runtime.collectAsState

/**
 * The legal web page that AuthLegalWebActivity shows: the page (and, with [showTopBar], its top bar) in the app's
 * appearance and language, with the app's user agent unless the top bar mode asks for the plain one.
 */
@Composable
fun ComposeContentLambda(activity: AuthLegalWebActivity, showTopBar: Boolean, request: AuthLegalWebLink, safeHost: String) {
    val host: Any = activity
    val payload: Any = request
    val extra: Any? = safeHost
    val flag = showTopBar
    val composerArg: Any = currentComposer
    val changedArg: Any = 0
    val empty = Composer.Empty
    val composer = composerArg as Composer
    val intValue = (changedArg as Number).toInt()
    val activity = host as AuthLegalWebActivity
    // With changedArg at 0, the mask gives 0 and 3 = 0, which is not 2, so the body runs.
    if (intValue and 3 != 2 || !composer.skipping) {
        val appearanceManager = activity.appearanceManager
        // Starts as null until the appearance flow emits a value.
        val state = appearanceManager.appearance.collectAsState(null)

        // Each branch opens its own pair of replace groups with distinct keys, so the two branches
        // keep their remembered converters in separate slots.
        val convertFunction: (String) -> String = if (flag) {
            composer.startReplaceGroup(-71150491)
            composer.startReplaceGroup(-1941957283)
            var remembered = composer.rememberedValue()
            // Composer.Empty marks a slot that was never filled, so the converter is built once
            // and reused on later recompositions.
            if (remembered == empty) {
                remembered = SwitchLambda2(3)
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceGroup()
            // End calls pair with the start calls in reverse order; a missing one would unbalance
            // the group structure.
            composer.endReplaceGroup()
            remembered as (String) -> String
        } else {
            composer.startReplaceGroup(-71096675)
            val userAgent = activity.alnevioUserAgent
            composer.startReplaceGroup(-1941955547)
            val changed = composer.changedInstance(userAgent)
            var remembered = composer.rememberedValue()
            // The reference is rebuilt when the user agent instance changes, so decorate is never
            // bound to an old instance.
            if (changed || remembered == empty) {
                remembered = userAgent::decorate
                composer.updateRememberedValue(remembered)
            }
            composer.endReplaceGroup()
            composer.endReplaceGroup()
            remembered as (String) -> String
        }
        val languageManager = activity.languageManager
        applyLanguage(
            languageManager,
            { ApiResult(
                    state,
                    payload as AuthLegalWebLink,
                    extra as String,
                    activity,
                    convertFunction,
                    flag,
                ) },
        )
    } else {
        composer.skipToGroupEnd()
    }
    return Unit
}
