/*
 * Draws a row of seven toggleable day cells sized from the width offered by a BoxWithConstraints.
 * It measures every label to pick one font scale and one cell height that suit the widest and
 * tallest label. It then renders Monday through Sunday, reporting each toggle as a new set through
 * onSelectedDaysChange. Day numbers 0 to 6 index weekdays, so it needs at least seven entries with
 * Sunday at 0. Colors come from the theme locals according to selection state.
 */
package app.automation

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.TextMeasurer
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import app.ui.getThemeLocals

/**
 * Selection is not stored here. The caller must feed the updated set back as selectedDays for a
 * toggle to show.
 */
class WeekdayPickerContent(
    private val labelHorizontalPadding: Dp,
    private val weekdays: ArrayList<String>,
    private val density: Density,
    private val textStyle: TextStyle,
    private val textMeasurer: TextMeasurer,
    private val labelVerticalPadding: Dp,
    private val selectedDays: Set<Int>,
    private val enabled: Boolean,
    private val onSelectedDaysChange: (Set<Int>) -> Unit,
    private val shape: RoundedCornerShape,
) {
    /**
     * Must be called inside BoxWithConstraints content, because all sizing starts from its
     * maxWidth.
     */
    @Composable
    operator fun invoke(boxWithConstraintsScope: BoxWithConstraintsScope) {
        val spacing = 6.dp
        // Seven cells share the width, separated by six gaps.
        val dayWidth = (boxWithConstraintsScope.maxWidth - spacing * 6) / 7
        // Example: a 320dp box gives (320 - 36) / 7 ≈ 40.6dp per cell. With 4dp of horizontal
        // padding on each side, that leaves about 32.6dp for the label.
        val labelWidth = dayWidth - labelHorizontalPadding * 2
        // Measured in pixels at the unscaled style. coerceAtLeast(1) keeps the division below from
        // dividing by zero when every label measures zero width.
        val widestLabel = weekdays
            .maxOf { textMeasurer.measure(it, textStyle, maxLines = 1).size.width }
            .coerceAtLeast(1)
        // Shrink the font so the widest label fits one cell, but not below 40%.
        val scale = (with(density) { labelWidth.toPx() } / widestLabel).coerceIn(0.4f, 1.0f)
        // Example: 65px available and a 100px widest label give a scale of 0.65. A 50px label
        // would give 1.3, which is capped at 1.0, so text never grows.
        val scaledStyle = textStyle.copy(fontSize = textStyle.fontSize * scale)
        // Heights are measured again at the scaled size, so the cell height follows the shrunken
        // text.
        val tallestLabel = weekdays.maxOf { textMeasurer.measure(it, scaledStyle, maxLines = 1).size.height }
        // Cells are at least 40dp tall, and otherwise twice the vertical padding plus the tallest
        // label converted to dp.
        val dayHeight = maxOf(40.dp, labelVerticalPadding * 2 + with(density) { tallestLabel.toDp() })
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.spacedBy(spacing),
            verticalAlignment = Alignment.Top,
        ) {
            // Monday first, Sunday (0) last.
            for (day in listOf(1, 2, 3, 4, 5, 6, 0)) {
                val selected = selectedDays.contains(day)
                // Keyed on the callback, the current set and the day, so the lambda is rebuilt
                // when the selection changes. A stale capture of selectedDays would undo other
                // days' toggles.
                val onValueChange = remember(onSelectedDaysChange, selectedDays, day) {
                    { checked: Boolean ->
                        onSelectedDaysChange(if (checked) selectedDays + day else selectedDays - day)
                    }
                }
                // The outer box carries the toggle and a 48dp minimum touch height, while the
                // inner box draws the visible cell at dayHeight, centered. The test tag uses the
                // day number, so Sunday is automation.weekday.0.
                Box(
                    modifier = Modifier
                        .weight(1f)
                        .heightIn(min = 48.dp)
                        .testTag("automation.weekday.$day")
                        .toggleable(
                            value = selected,
                            enabled = enabled,
                            role = Role.Checkbox,
                            onValueChange = onValueChange,
                        ),
                    contentAlignment = Alignment.Center,
                ) {
                    // Selected cells take the accent color for both fill and border. Unselected
                    // cells use the surface fill with an outline border, both drawn in the shared
                    // shape.
                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(dayHeight)
                            .background(if (selected) getThemeLocals().accent else getThemeLocals().surface, shape)
                            .border(1.dp, if (selected) getThemeLocals().accent else getThemeLocals().outline, shape),
                        contentAlignment = Alignment.Center,
                    ) {
                        // Labels stay on one line. Once the 40% floor is reached, they are not
                        // shrunk any further.
                        Text(
                            text = weekdays[day],
                            modifier = Modifier
                                .fillMaxWidth()
                                .padding(horizontal = labelHorizontalPadding, vertical = labelVerticalPadding),
                            color = if (selected) getThemeLocals().onPrimary else getThemeLocals().textSecondary,
                            textAlign = TextAlign.Center,
                            softWrap = false,
                            maxLines = 1,
                            style = scaledStyle,
                        )
                    }
                }
            }
        }
    }
}
