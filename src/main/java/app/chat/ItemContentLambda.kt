/*
 * Builds the row content lambdas for a lazy list: one for real paged items and one for skeleton
 * placeholder rows. Each returned lambda takes the row index. The paged lambda builds an
 * accessibility description and passes it to PagedItemRow. The skeleton lambda picks a bar width
 * and decides whether to show a trailing chip from the seed and index, so the pattern varies from
 * row to row but stays the same on each recomposition.
 */
package app.chat

// No file calls this file's functions, and they are written over types no file declares; moved
// out of the build as a whole (renamed line for line).

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.Dimens

/**
 * The description formats a string resource with the title, the one-based position (index + 1) and
 * items.total.
 */
fun pagedItemContent(
    items: PagedItems,
    selectedIndex: Int,
    title: String
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val description = stringResource(2131886175, title, index + 1, items.total)
    PagedItemRow(items, index, selectedIndex, description)
}

/**
 * The fraction cycles through widthFractions: with seed 2, index 1 and four fractions, (6 + 1) % 4
 * = 3. An empty list makes the modulo throw an ArithmeticException.
 */
fun skeletonRowContent(
    widthFractions: List<Float>,
    seed: Int,
    brush: Brush
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val fraction = widthFractions[(seed * 3 + index) % widthFractions.size]
    // Rows where (seed + index) % 3 == 1 have no trailing chip
    val showTrailing = (seed + index) % 3 != 1

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(48.dp)
            .padding(horizontal = Dimens.screenPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A fixed 24dp slot centres an 8dp dot, so the leading marker keeps the same size on every
        // row.
        Box(
            modifier = Modifier.size(24.dp),
            contentAlignment = Alignment.Center
        ) {
            Box(
                modifier = Modifier
                    .size(8.dp)
                    .background(brush = brush, shape = CircleShape)
            )
        }
        Spacer(modifier = Modifier.size(8.dp))
        // weight(1f) gives this box all the row width the dot and chip do not use.
        Box(
            modifier = Modifier
                .weight(1f)
                .height(24.dp),
            contentAlignment = Alignment.CenterStart
        ) {
            // fillMaxWidth(fraction) is measured against the weighted box, not the whole row.
            Box(
                modifier = Modifier
                    .fillMaxWidth(fraction)
                    .height(16.dp)
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(8.dp)
                    )
            )
        }
        // When the chip is skipped, its spacer is skipped as well, so the bar reaches the end
        // padding.
        if (showTrailing) {
            Spacer(modifier = Modifier.size(8.dp))
            Box(
                modifier = Modifier
                    .size(
                        width = 42.dp,
                        height = 12.dp
                    )
                    .background(
                        brush = brush,
                        shape = RoundedCornerShape(6.dp)
                    )
            )
        }
    }
}
