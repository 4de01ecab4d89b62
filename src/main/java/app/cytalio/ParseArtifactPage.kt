/*
 * Parses an artifact page with Moshi and throws INVALID_RESPONSE for null JSON, broken paging, or
 * any artifact that ArtifactMapper rejects.
 */
package app.cytalio

import app.feedback.InvalidResponseException
import com.alnevio.mobile.features.qbot.QbotArtifactPage

internal class ParseArtifactPage(private val repository: QbotArtifactRepository, private val json: String) {
    operator fun invoke(): QbotArtifactPage {
        val paging = repository.api.moshi.adapter<QbotArtifactPage>(QbotArtifactPage::class.java).fromJson(json)
            ?: throw InvalidResponseException.INVALID_RESPONSE
        val cursor = paging.nextCursor
        val items = paging.artifacts
        // Limits are at most 20 artifacts and a cursor of at most 4096 characters. hasMore must be
        // true exactly when the cursor is non-empty: hasMore false with cursor "x" fails.
        if (items.size > 20 || paging.hasMore != (cursor.length > 0) || cursor.length > 4096) {
            throw InvalidResponseException.INVALID_RESPONSE
        }
        // An empty page passes without per-item checks.
        if (items.isNotEmpty()) {
            val all = items.all { artifact ->
                ArtifactMapper.isValid(artifact, 1)
            }
            if (!all) {
                throw InvalidResponseException.INVALID_RESPONSE
            }
        }
        return paging
    }
}
