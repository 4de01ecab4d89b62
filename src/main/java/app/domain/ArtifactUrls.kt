package app.domain

import app.model.ArtifactListItem
import app.model.UrlUtils

/** Whether this link points at a file of the conversation (UrlUtils.isFileUrl, read as an extension). */
fun String.isFileUrl(): Boolean = UrlUtils.isFileUrl(this)

/** The artifact this file link names, if one of [artifacts] matches it (UrlUtils.findMatchingArtifact). */
fun String.findMatchingArtifact(artifacts: List<ArtifactListItem>): ArtifactListItem? =
    UrlUtils.findMatchingArtifact(this, artifacts)
