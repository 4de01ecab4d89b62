/*
 * Holds artifacts, one optional detail, and loading, paging, error, generation and refresh fields,
 * each with a default.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotArtifact

data class ArtifactState(
    val artifacts: List<QbotArtifact> = emptyList(),
    val detail: QbotArtifact? = null,
    val loading: Boolean = true,
    val hasMore: Boolean = false,
    @JvmField val error: Int? = null,
    val generation: Int = 0,
    val refreshing: Boolean = false,
)
