package app.chat

import android.content.Context
import androidx.annotation.StringRes
import androidx.compose.runtime.DisposableEffectResult
import app.links.ExternalLinks

/**
 * One of the composer's model lists (app.cytalio.ComposeContentLambda kind 3 draws a tab for each, tagged
 * "composer.modelGroup.<key>", titled by [titleRes]).
 */
data class ChatList(val key: String, @StringRes val titleRes: Int)

/** Opens a link shown beside a label (ComposeContentLambda kind 6) in the app that handles it; [title] names it only. */
fun openExternalLink(context: Context, url: String, title: String) {
    ExternalLinks.openUrl(context, url)
}

/**
 * The dispose result of an effect that registered nothing (app.cytalio.QbotComposeLambda kind 4 while disabled, which
 * builds it as kind 2): disposing it does nothing.
 */
class ChatDisposeResult(val kind: Int) : DisposableEffectResult {
    override fun dispose() {}
}
