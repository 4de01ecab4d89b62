package app.chat.ui

import java.io.File

/**
 * Where an artifact viewer's file comes from, as app.chat.ArtifactLoader reads it: [loader] waits
 * until the source has loaded, [resolver] gives the item's current form (null keeps the opened
 * one), [resolveMimeType] fills the cache's partial file with the artifact and gives its MIME type, [sessionId] keys the
 * cached copy, and [requireNetwork] forbids serving a cached copy.
 */
class ArtifactSource(
    val loader: suspend () -> Unit,
    val resolver: suspend () -> ArtifactViewerItem?,
    val resolveMimeType: suspend (File) -> String,
    val sessionId: String?,
    val requireNetwork: Boolean,
)
