/*
 * Composes one item as a column: an optional quote preview, then either an artifact card or an
 * item card, then the item notice. The subtitle starts as the item's own description and may be
 * replaced according to status and kind. File type, thumbnail and status for the cards come from
 * the separate summary parameter. Non-artifact cards are faded by the highlighted or dimmed flags.
 */
package app.cytalio

import com.alnevio.mobile.features.qbot.QbotArtifactThumbnail
import com.alnevio.mobile.features.qbot.QbotItem
import com.alnevio.mobile.features.qbot.QbotQuote
import com.alnevio.mobile.features.qbot.QbotSummary
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.unit.dp
import app.diagnostics.LocalizedStrings
import app.labels.ArtifactLabels
import java.util.Locale
import app.cytalio.QbotMessageUi.Companion.ItemNotice
import app.cytalio.QbotMessageUi.Companion.QuotePreview

@Suppress("UNCHECKED_CAST")
internal class QbotItemContent(
    private val item: QbotItem,
    private val text: String,
    private val summary: QbotSummary,
    private val modifier: Modifier,
    private val highlighted: Boolean,
    private val dimmed: Boolean,
) {
    @Composable
    operator fun invoke(scope: BoxWithConstraintsScope) {
        // Thumbnail size is a third of the width left after 16 dp; a 376 dp width gives (376 - 16)
        // / 3 = 120 dp.
        val f = (scope.maxWidth - 16.dp) / 3
        var alpha = 1.0f
        Column(
            modifier = Modifier.fillMaxWidth(1.0f),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            val summaryState = item.summary
            val isPaused = item.deleted
            val quote: QbotQuote? = summaryState.quote
            if (quote != null) QuotePreview(quote)
            val status = summaryState.status
            var subtitle = summaryState.description
            val isUpdated = status == "updated"
            val thumbnail: QbotArtifactThumbnail? = null
            // Branches are ordered: status "updated" wins for every kind. Artifacts get the
            // upper-cased file type, which is null when there is none and replaces the
            // description.
            if (isUpdated) {
                subtitle = LocalizedStrings.getLocalizedString(R.string.qbot_item_updated_now)
            } else if (item.kind == "artifact") {
                val fileType = summaryState.fileType
                subtitle = fileType?.uppercase(Locale.ROOT)
            } else if (item.kind == "schedule" && summaryState.status == "deleted") {
                subtitle = LocalizedStrings.getLocalizedString(R.string.qbot_schedule_state_paused)
            } else if (item.kind == "schedule" && subtitle == null) {
                subtitle = ArtifactLabels.subtitleFor(summaryState)
            }
            if (item.kind == "artifact") {
                val name = summary.fileType
                val artifact = summary.thumbnail
                // A deleted item passes the null thumbnail, so its card shows no summary
                // thumbnail.
                renderArtifactCard(
                    text, name, if (isPaused) thumbnail else artifact, modifier, subtitle,
                    enabled = true, thumbnailSize = f
                )
            } else {
                val kind = item.kind
                val body = summary.status
                // highlighted takes precedence, so with both flags set the alpha is 0.65, not 0.5.
                if (highlighted) {
                    alpha = 0.65f
                } else if (dimmed) {
                    alpha = 0.5f
                }
                // The card is enabled only when the item is not deleted.
                renderItemCard(
                    kind, text, body, null, subtitle, modifier.alpha(alpha), !isPaused
                )
            }
            ItemNotice(item)
        }
    }
}
