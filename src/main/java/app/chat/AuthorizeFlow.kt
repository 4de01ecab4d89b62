/*
 * Passes an artifact load on to ComposeRenderers.loadArtifact, along with the lease's generation
 * (null when there is no lease), the controller loader's fallback resolver and the page's
 * authorization callback.
 */
package app.chat

import android.content.Context
import app.model.ArtifactCacheLease
import app.model.ConversationArtifactContent
import app.model.ArtifactAccessMode
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.AuthorizeFlow(
    context: Context,
    data: ConversationArtifactContent,
    lease: ArtifactCacheLease?,
    scope: String,
    source: ArtifactAccessMode,
    controller: PreviewController,
) {
    ComposeRenderers.loadArtifact(
        context,
        data,
        lease?.getGeneration(),
        scope,
        source,
        controller.loader::resolveWithFallback,
        controller.page.callbacks.onAuthorized,
    )
}
