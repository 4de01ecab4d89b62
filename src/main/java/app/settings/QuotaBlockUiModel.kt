/*
 * Holds one quota block for display: usage figures, unit, percentages and optional link.
 */
package app.settings

data class QuotaBlockUiModel(
    val title: String,
    val used: Long,
    val total: Long,
    val remaining: Long,
    val percentage: Double,
    val unit: String,
    val detailUrl: String?,
    val displayPercentage: Int,
)
