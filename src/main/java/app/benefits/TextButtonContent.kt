/*
 * Lays out the invite button's row content: a gift glyph, a label that reads as saved or as a
 * redeem prompt depending on ChannelUiState.saved, and a trailing arrow shown only while not
 * saved. Both glyphs take their color from HeroDefaults.getCardColor. The field named textColor is
 * a TextUnit and sets the label's font size.
 */
package app.benefits

import androidx.compose.runtime.currentComposer
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.drawGlyph
import app.ui.HeroDefaults
import app.ui.IconGlyph

internal class TextButtonContent(
    private val textColor: TextUnit,
    private val state: MutableState<ChannelUiState>
) {
    @Composable
    operator fun RowScope.invoke() {
        Row(
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The gift glyph is shifted up by 0.5dp relative to the vertically centered row.
            drawGlyph(
                IconGlyph.GiftLine,
                14.sp,
                Color(HeroDefaults.getCardColor(currentComposer)),
                Modifier.offset(y = (-0.5).dp)
            )
            val label = if (state.value.saved) R.string.invite_saved_label else R.string.invite_redeem_label
            Text(
                text = stringResource(label),
                fontSize = textColor,
                lineHeight = textColor * 1.5f
            )
            // Reading state.value here subscribes this composition, so toggling saved recomposes
            // the row to add or drop the arrow.
            if (!state.value.saved) {
                drawGlyph(
                    IconGlyph.ArrowRightSLine,
                    14.sp,
                    Color(HeroDefaults.getCardColor(currentComposer))
                )
            }
        }
    }
}
