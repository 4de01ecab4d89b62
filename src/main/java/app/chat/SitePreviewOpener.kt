package app.chat

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import app.model.ArtifactListItem
import java.util.WeakHashMap
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope

/**
 * The published-site page of each conversation's artifact context: the conversation screen
 * that provides an [ArtifactImageContext] registers beside it the opener of its `published-site` route, handed the
 * page's title and address. Written: no file holds the `(pageId, url)` callback that [SiteCardOpener]
 * calls; keyed by the context so each conversation reaches its own navigator.
 */
internal object SitePreviewPages {
    private val openers = WeakHashMap<ArtifactImageContext, (String, String) -> Unit>()

    fun register(context: ArtifactImageContext, open: (String, String) -> Unit) = synchronized(openers) { openers[context] = open }

    fun unregister(context: ArtifactImageContext) = synchronized(openers) { openers.remove(context) }

    fun opener(context: ArtifactImageContext): ((String, String) -> Unit)? = synchronized(openers) { openers[context] }
}

/**
 * A site file card's tap (DeviceScreens.FileCard): the card's site descriptor is loaded and its published address
 * resolved ([SiteCardOpener], the frame of this tap with its 20 s limit), then the conversation's published-site page
 * opens under [siteName]; with no artifact context the card opens nothing. Written from its one caller and the
 * opener's frame: [active] (the card on screen and resumed) gates the open as the opener's `enabled`; [label] and
 * [themeId] are taken and not read (guess: the page takes its own title and theme).
 */
@Suppress("UNUSED_PARAMETER")
internal suspend fun openSitePreview(
    context: Context,
    card: ArtifactListItem,
    siteName: String,
    label: String,
    artifactSize: ArtifactImageContext?,
    themeId: Any?,
    active: Boolean,
) {
    val artifacts = artifactSize ?: return
    coroutineScope {
        SiteCardOpener(
            artifacts, siteName, context, card.path, card, artifacts.resolvePublishedSiteUrl, mutableStateOf(active),
            mutableStateOf(artifacts), mutableStateOf(SitePreviewPages.opener(artifacts)), mutableStateOf<Job?>(null),
        ).run(this)
    }
}

/**
 * The conversation's [ArtifactImageContext], which the conversation screen provides to its
 * messages through [LocalArtifactImageContext]: the session [sessionId]'s artifact list (read again when [turns]
 * changes), their content through the session ([ArtifactViewCoroutine], viewing allowed as the screen's messages
 * allow it), a tapped artifact opening its detail ([app.ui3.ArtifactAction] kind 1), the published-site address
 * ([SessionController.resolvePublishedSiteUrl], DispatchingFunctionReference id 24), and the site page that
 * [SitePreviewPages] holds for it, the shell's `published-site` route. Null while there is no session or navigator.
 * Written from the context's constructor; guesses: a visibility change is logged only, and no cached copy is read
 * beside the session's load (its artifact loader reads through the artifact file cache).
 */
@androidx.compose.runtime.Composable
internal fun rememberArtifactImageContext(
    viewModel: SessionController,
    sessionId: String?,
    turns: Int,
    navigator: app.navigation.NavigationEntry?,
): ArtifactImageContext? {
    val cache = DetailCache.current
    val items = androidx.compose.runtime.remember(sessionId) { mutableStateOf(emptyList<ArtifactListItem>()) }
    androidx.compose.runtime.LaunchedEffect(viewModel, sessionId, turns) {
        if (sessionId != null) {
            @Suppress("UNCHECKED_CAST")
            runCatching { viewModel.sandboxUrlResolver.loadArtifacts(sessionId, 0, app.model.ArtifactPage.LIMIT).items as List<ArtifactListItem> }
                .onSuccess { items.value = it }
                .onFailure { app.diagnostics.AppLogger.log(app.diagnostics.LogLevel.INFO, "Alnevio.State", "artifact_context stage=list result=failed error_type=${it.javaClass.simpleName}", null) }
        }
    }
    val accessMode = androidx.compose.runtime.remember { mutableStateOf(app.model.ArtifactAccessMode.VIEW_AND_SHARE) }
    if (sessionId == null || navigator == null) return null
    val artifacts = items.value
    val context = androidx.compose.runtime.remember(viewModel, sessionId, navigator, artifacts) {
        val open = app.ui3.ArtifactAction(cache, sessionId, navigator, 1)
        ArtifactImageContext(
            artifacts,
            ArtifactViewCoroutine(viewModel, accessMode),
            { open(it) },
            app.bridge.DispatchingFunctionReference(viewModel, 24),
            VisibilityCallback { item, visible ->
                app.diagnostics.AppLogger.log(app.diagnostics.LogLevel.INFO, "Alnevio.State", "artifact_image visible=$visible path=${item.path}", null)
            },
            ArtifactViewPolicyCheck { null },
        )
    }
    androidx.compose.runtime.DisposableEffect(context) {
        SitePreviewPages.register(context) { title, url -> navigator.navigate("published-site", mapOf("title" to title, "url" to url)) }
        onDispose { SitePreviewPages.unregister(context) }
    }
    return context
}
