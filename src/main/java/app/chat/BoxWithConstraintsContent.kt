/*
 * Lays out a hero header above a body, with the header's heights derived from the scope's
 * maxHeight. When isLoadingMore is true, the header and body are handed to ArtworkSection.
 * Otherwise the header alone sits in a full-width column that scrolls vertically and is at least
 * maxHeight tall.
 */
package app.chat

import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import components.BodyPanel
import androidx.compose.runtime.State

@Composable
fun BoxWithConstraintsScope.BoxWithConstraintsContent(
    textDim: Float,
    fontScale: ArtworkKind,
    isLoadingMore: Boolean,
    xHeightHero: () -> Unit,
    capHeightLabel: () -> Dp,
    effectiveTrim: State<Any?>,
    bodyText: @Composable () -> Unit,
) {
    // maxHeight is in dp, so heightDim is a dp count, e.g. 600f for a 600.dp box.
    val heightDim = maxHeight.value
    val typoHeight = clampToRange(heightDim)
    // textDim is taken off before clamping and added back after, so headline is textDim plus the
    // clamped remainder of the height.
    val headline = clampToRange(heightDim - textDim) + textDim
    // Only the CLOUD kind gets the difference between the two header heights as extra space; every
    // other kind gets 0.
    val isolate = if (fontScale == ArtworkKind.CLOUD) (CloudHeaderHeight - HeaderHeight) else 0f
    // Wrapping the header in one lambda lets both branches place the same header with the same
    // arguments.
    val content: @Composable () -> Unit = {
        HeroHeader(typoHeight, fontScale, effectiveTrim, headline, isolate)
    }
    if (isLoadingMore) {
        // The body panel is composed only on this path. The scrolling column below has bottom
        // padding of capHeightLabel() plus 12 dp, e.g. 40 dp for a 28 dp label.
        ArtworkSection(xHeightHero, content) { BodyPanel(bodyText, effectiveTrim) }
    } else {
        // Scrollable column that is at least as tall as the available height.
        Column(
            modifier = Modifier
                .fillMaxWidth(1f)
                .verticalScroll(rememberScrollState())
                .heightIn(min = maxHeight)
                .padding(start = 16.dp, end = 16.dp, bottom = (capHeightLabel().value + 12).dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            content()
        }
    }
}
