/*
 * Composes a single row for a credit campaign benefit: a gift glyph, the benefit title filling the
 * leftover width, and the bold benefit amount aligned to the end. It runs as an extension on
 * BoxWithConstraintsScope so it can read the available width and cap the amount text against it.
 */
package app.benefits

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.widthIn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.ui.IconGlyph
import com.alnevio.mobile.features.credits.CreditCampaign

internal class CampaignBenefitContent(
    private val textColor: Color,
    private val benefitTitle: String,
    private val campaign: CreditCampaign
) {
    @Composable
    operator fun BoxWithConstraintsScope.invoke() {
        // The amount text is capped at 60% of the box width. For example, a 300dp box allows at
        // most 180dp, and the weighted title gets what remains after the glyph, the amount and the
        // 8dp gaps.
        val contentInset = maxWidth * 0.6f
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            drawGlyph(IconGlyph.GiftLine, 16.sp, textColor)
            Text(
                text = benefitTitle,
                modifier = Modifier.weight(1f),
                color = textColor,
                fontSize = 15.sp,
                lineHeight = 20.sp
            )
            Text(
                text = stringResource(R.string.benefits_key, campaign.benefit!!.amount),
                modifier = Modifier.widthIn(max = contentInset),
                color = textColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.End,
                lineHeight = 20.sp
            )
        }
    }
}
