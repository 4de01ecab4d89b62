package app.cytalio

import app.chat.ui.ArtifactViewerItem
import app.feedback.InvalidResponseException
import app.routes.isPathSegment
import com.alnevio.mobile.features.qbot.QbotArtifact
import com.alnevio.mobile.features.qbot.QbotArtifactPage
import com.squareup.moshi.Moshi
import java.time.Instant

/**
 * The bots' artifact mapping: the artifact list and detail answers of the qbot API read and checked, an artifact
 * as the viewer's item, and the id rules of the artifact and file paths.
 */
object ArtifactMapper {
    private val moshi: Moshi = Moshi.Builder().build()

    /** An id can name an artifact (or a file) in a request path: one path segment of at most 256 characters. */
    fun isValidArtifactId(id: String): Boolean = id.length <= 256 && isPathSegment(id)

    fun isValidFileId(id: String): Boolean = isValidArtifactId(id)

    /**
     * An artifact of a list or detail answer can be shown: a valid reference, a name, a size of zero or more, a
     * state and a content type; [version] is the answer's format (1).
     */
    fun isValid(artifact: QbotArtifact, version: Int): Boolean =
        version == 1 && isValidArtifactId(artifact.ref) && artifact.name.isNotBlank() && artifact.size >= 0L &&
            artifact.state.isNotBlank() && artifact.contentType.isNotBlank() &&
            (artifact.fileId == null || isValidFileId(artifact.fileId))

    /** One artifact's detail answer; an invalid artifact is an invalid response. */
    fun parseArtifact(body: String): QbotArtifact {
        val artifact = moshi.adapter(QbotArtifact::class.java).fromJson(body)
            ?: throw InvalidResponseException.INVALID_RESPONSE
        if (!isValid(artifact, 1)) throw InvalidResponseException.INVALID_RESPONSE
        return artifact
    }

    /** The artifact as the viewer lists it; an unreadable delivery time is left out. */
    fun toSource(artifact: QbotArtifact): ArtifactViewerItem =
        ArtifactViewerItem(
            id = artifact.ref,
            name = artifact.name,
            size = artifact.size,
            deliveredAtMillis = runCatching { Instant.parse(artifact.deliveredAt).toEpochMilli() }.getOrNull(),
        )
}
