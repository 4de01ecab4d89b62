package app.chat.ui

import app.model.ArtifactFileRequest as FileDownloadRequest

/**
 * Inputs of the artifact viewer: how the file is downloaded, authorized and described, its
 * optional [cacheKey], whether [reloadFile] is on, and the [onShared] / [onSaved] handlers.
 */
internal data class ArtifactViewerSource(
    val download: FileDownloadRequest,
    val authorize: suspend () -> String?,
    val metadata: suspend () -> String?,
    val cacheKey: String?,
    val reloadFile: Boolean,
    val onShared: suspend (String, ByteArray) -> Unit,
    val onSaved: suspend (String, ByteArray) -> Unit,
)
