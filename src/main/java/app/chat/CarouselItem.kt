/*
 * Draws one placeholder row in a lazy list. The row is 28 dp tall and full width with horizontal
 * padding, and holds a rounded bar and a small square, both filled with the given brush. The bar's
 * width fraction comes from items, picked by index modulo the list size, so successive rows repeat
 * the pattern.
 */
package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.unit.dp
import app.theme.Spacing

class CarouselItem(
    val items: List<Float>,
    val index: Int,
    val brush: Brush
) {

    @Composable
    operator fun LazyItemScope.invoke() {
        Row(
            modifier = Modifier
                .fillMaxWidth(1.0f)
                .height(28.dp)
                .padding(horizontal = Spacing.horizontal),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // items must not be empty, because with a size of zero the modulo below throws
            // ArithmeticException.
            val size = this@CarouselItem.items.size
            // Width fraction cycles through the list by index.
            val current = this@CarouselItem.items[this@CarouselItem.index % size]
            // With three items and index 4, 4 % 3 = 1 selects items[1]; that fraction applies to
            // the width the padded row offers.
            Box(
                modifier = Modifier
                    .fillMaxWidth(current)
                    .height(14.dp)
                    .background(brush, RoundedCornerShape(7.dp))
            )
            Spacer(modifier = Modifier.size(4.dp))
            Box(
                modifier = Modifier
                    .size(12.dp)
                    .background(brush, RoundedCornerShape(4.dp))
            )
        }
    }
}
