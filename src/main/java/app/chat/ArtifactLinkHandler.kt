/*
 * Handles a click on an artifact link. It resets the action state and checks the access policy for
 * local paths. It then either sends an unmatched external URL to the configured handler or the URL
 * opener, or loads the artifact through the view model and shows it. Load failures go to the error
 * display. The state holders are read at click time, so their current values apply.
 */
package app.chat

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.bridge.UrlOpener
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.model.ArtifactAccessMode
import app.model.UrlUtils
import kotlinx.coroutines.CoroutineScope
import androidx.compose.runtime.MutableState

internal class ArtifactLinkHandler(
    private val state: ActionHandler,
    private val policy: MutableState<Any?>,
    private val blockedHosts: MutableState<Any?>,
    private val viewModel: ConversationViewModel,
    private val scope: CoroutineScope,
    private val externalHandler: MutableState<Any?>,
    private val urlOpener: UrlOpener,
    private val onNavigate: MutableState<Any?>,
    private val lifecycle: LifecycleOwner,
    private val navigator: MutableState<Any?>,
    private val context: Context,
    private val onClick: MutableState<Any?>) : (Any?) -> Unit {
    override fun invoke(target: Any?) {
        // The target must be a String; any other type throws a ClassCastException.
        val href = target as String
        state.reset()
        val isLocalPath = UrlUtils.isLocalPath(href)
        // Non-local links always pass; the policy cast and check run only for local paths, which
        // pass when the access mode allows them.
        if (!isLocalPath || ((policy.value as ArtifactAccessMode).allowed())) {
            val rules = blockedHosts.value as List<app.model.ArtifactListItem>
            val artifact = UrlUtils.findMatchingArtifact(href, rules)
            // Only a non-local link with no matching artifact goes external; a local path with no
            // match still takes the in-app load path.
            if (artifact == null && !UrlUtils.isLocalPath(href)) {
                AppLogger.log(LogLevel.INFO, "Acme.State", "artifact link click → external")
                val opener = externalHandler.value as ((String) -> Unit)?
                if (opener != null) {
                    opener(href)
                } else {
                    urlOpener.open(href) // No custom handler configured.
                }
            } else {
                val sessionId = viewModel.activeSession()?.id
                // Loads the artifact in the background and opens it in the app.
                state.launch(
                    scope,
                    onResult = { result -> showArtifact(result, onNavigate, viewModel, sessionId, policy, lifecycle) },
                    load = { viewModel.resolveArtifact(href) },
                    onError = { error -> showArtifactError(error, navigator, context, onClick) },
                )
            }
        } else AppLogger.log(LogLevel.INFO, "Acme.State", "artifact link blocked by organization policy")
    }
}
