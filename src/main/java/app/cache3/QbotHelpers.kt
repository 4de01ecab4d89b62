package app.cache3

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.AppTheme
import app.ui.drawGlyph
import app.ui.IconGlyph
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp

object QbotHelpers {
    @JvmField
    var appContext: Context? = null

    @JvmField
    var isInstantAppCache: Boolean? = null

    fun withGraphicsLayer(modifier: Modifier, shape: Shape): Modifier {
        return modifier.graphicsLayer(shape = shape, clip = true)
    }

    fun coerceIn(value: Double, minimumValue: Double, maximumValue: Double): Double {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
        }
        return if (value < minimumValue) minimumValue else if (value > maximumValue) maximumValue else value
    }

    fun coerceIn(value: Float, minimumValue: Float, maximumValue: Float): Float {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
        }
        return if (value < minimumValue) minimumValue else if (value > maximumValue) maximumValue else value
    }

    fun coerceIn(value: Int, minimumValue: Int, maximumValue: Int): Int {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
        }
        return if (value < minimumValue) minimumValue else if (value > maximumValue) maximumValue else value
    }

    fun coerceIn(value: Int, range: IntRange): Int {
        // Closed floating-point ranges go through the comparison-aware overload.
        if ((range as Any) is ClosedFloatingPointRange<*>) {
            @Suppress("UNCHECKED_CAST")
            return coerceIn(value, (range as Any) as ClosedFloatingPointRange<Int>)
        }
        if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
        return if (value < range.first) range.first else if (value > range.last) range.last else value
    }

    fun coerceIn(value: Long, minimumValue: Long, maximumValue: Long): Long {
        if (minimumValue > maximumValue) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
        }
        return if (value < minimumValue) minimumValue else if (value > maximumValue) maximumValue else value
    }

    fun coerceIn(value: Dp, minimumValue: Dp, maximumValue: Dp): Dp {
        if (minimumValue.compareTo(maximumValue) > 0) {
            throw IllegalArgumentException("Cannot coerce value to an empty range: maximum ${maximumValue} is less than minimum ${minimumValue}.")
        }
        return if (value.compareTo(minimumValue) < 0) minimumValue else if (value.compareTo(maximumValue) > 0) maximumValue else value
    }

    fun <T : Comparable<T>> coerceIn(value: T, range: ClosedFloatingPointRange<T>): T {
        if (range.isEmpty()) throw IllegalArgumentException("Cannot coerce value to an empty range: $range.")
        val start = range.start
        val endInclusive = range.endInclusive
        // The range's own comparison is used so floating-point ordering rules, not plain compareTo,
        // decide whether the value lies outside.
        if (range.lessThanOrEquals(value, start) && !range.lessThanOrEquals(start, value)) {
            return start
        }
        return if (range.lessThanOrEquals(endInclusive, value) && !range.lessThanOrEquals(value, endInclusive)) endInclusive else value
    }
}

// Back from QbotHelpers_uncalled: the unread divider (a line, the unread label, a line); no file calls it yet.
@Composable
fun UnreadDivider() {
    Row(
        modifier = Modifier.fillMaxWidth().height(40.dp),
        horizontalArrangement = Arrangement.spacedBy(10.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val line = Modifier.weight(1f).height(0.5.dp).background(AppTheme.colors.divider, RectangleShape)
        Spacer(line)
        Text(
            AppStrings.resolve(2131887663),
            color = AppTheme.colors.textSecondary,
            fontSize = 12.sp,
            lineHeight = 16.sp,
            maxLines = 1
        )
        Spacer(line)
    }
}
