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
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.network.ThemeLocalsHolder
import app.cytalio.QbotComparators
import app.ui.qbot.ItemActionState
import app.ui.qbot.QbotItemStates
import app.ui.qbot.QbotItemSupport
import app.ui.qbot.QbotUiKt
import app.ui.qbot.QbotWidgets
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

    @OptIn(ExperimentalLayoutApi::class)
    @Composable
    fun ActionsRow(
        item: QbotItem,
        states: QbotItemStates,
        actions: List<QbotAction>,
        itemState: ItemActionState
    ) {
        Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
            if (itemState.showRunningNote) {
                Text(
                    AppStrings.resolve(com.alnevio.mobile.R.string.qbot_action_running),
                    color = AppTheme.colors.warning,
                    fontSize = 13.sp,
                    lineHeight = 18.sp
                )
            }
            // Three or more actions are stacked full width in a fixed order; fewer keep their given
            // order in a wrapping row.
            if (actions.size >= 3) {
                Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                    for (action in actions.sortedWith(QbotComparators.actionOrder)) {
                        ActionButton(item, action, states, itemState, Modifier.fillMaxWidth())
                    }
                }
            } else {
                FlowRow(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.End),
                    verticalArrangement = Arrangement.spacedBy(8.dp)
                ) {
                    for (action in actions) {
                        ActionButton(item, action, states, itemState)
                    }
                }
            }
        }
    }

    @JvmStatic
    @Composable
    fun ActionButton(
        item: QbotItem,
        action: QbotAction,
        states: QbotItemStates,
        itemState: ItemActionState,
        modifier: Modifier = Modifier
    ) {
        val isBusy = itemState.isBusy
        val isPrimary = action.variant == "primary"
        val label = QbotUiKt.actionLabel(action)
        // Buttons are disabled while offline, before item states exist, or while any action on the
        // item is busy.
        val enabled = states.isConnected && states.itemStates != null && !isBusy
        val taggedModifier = modifier.testTag("qbot.error." + item.id + "." + action.id)
        val containerColor = if (isPrimary) QbotWidgets.primaryButtonColor() else AppTheme.colors.buttonSecondary
        val contentColor = if (isPrimary) QbotWidgets.primaryButtonContentColor() else AppTheme.colors.textPrimary
        // Only the button of the running action shows the loading state.
        val isLoading = isBusy && itemState.activeAction == action
        QbotWidgets.QbotButton(label, enabled, taggedModifier, containerColor, contentColor, isLoading, onClick = {
            states.onAction(item, action)
        })
    }

    @JvmStatic
    @Composable
    fun ErrorCard(item: QbotItem, states: QbotItemStates) {
        val summary = item.summary
        // Items with no recorded state fall back to a default state.
        val itemState = states.itemStates?.states?.get(item.id) ?: ItemActionState()
        val actions = QbotItemSupport.actionsOf(item)
        Column(
            modifier = QbotWidgets.cardSurface(Modifier.widthIn(max = 330.dp).fillMaxWidth())
                .padding(12.dp)
                .testTag("qbot.error." + item.id),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                var title = QbotUiKt.summaryTitle(summary)
                // Blank titles and details are treated as absent so no empty text takes up space.
                if (title == null || title.isBlank()) {
                    title = null
                }
                Row(
                    horizontalArrangement = Arrangement.spacedBy(8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    if (summary.kind == "billing") {
                        QbotItemSupport.ResourceImage(
                            2131820551,
                            null,
                            Modifier.size(20.dp).testTag("qbot.error.billingIcon")
                        )
                    } else {
                        drawGlyph(
                            IconGlyph.ErrorWarningLine,
                            20.sp,
                            AppTheme.colors.warning,
                            Modifier.testTag("qbot.error.warningIcon")
                        )
                    }
                    if (title != null) {
                        Text(
                            title,
                            color = AppTheme.colors.textPrimary,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            lineHeight = 20.sp
                        )
                    }
                }
                var detail = QbotUiKt.summaryDetail(summary)
                if (detail == null || detail.isBlank()) {
                    detail = null
                }
                if (detail != null) {
                    Text(detail, color = AppTheme.colors.textPrimary, fontSize = 14.sp, lineHeight = 20.sp)
                }
            }
            // While refreshing, the actions are replaced by a loading row.
            if (itemState.isRefreshing) {
                QbotWidgets.LoadingRow(AppStrings.resolve(2131887530), true)
            } else if (actions.isNotEmpty()) {
                ActionsRow(item, states, actions, itemState)
            }
        }
    }

    @JvmStatic
    @Composable
    fun UnreadLocator(count: Long, enabled: Boolean, onClick: () -> Unit, modifier: Modifier) {
        val shape = RoundedCornerShape(topStart = 16.dp, bottomStart = 16.dp)
        val locatorModifier = withGraphicsLayer(
            modifier.height(32.dp)
                .shadow(16.dp, shape, ambientColor = Color(0x33494949), spotColor = Color(0x33494949))
                .background(AppTheme.colors.surfaceRaised, shape)
                .border(0.5.dp, AppTheme.colors.outline, shape),
            shape
        )
            .testTag("qbot.unreadLocator")
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = 8.dp)
        Row(
            modifier = locatorModifier,
            horizontalArrangement = Arrangement.spacedBy(2.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            ThemeLocalsHolder.UnreadLocatorIcon()
            Text(
                AppStrings.resolve(2131887665, count),
                color = AppTheme.colors.textSecondary,
                fontSize = 14.sp,
                lineHeight = 20.sp,
                maxLines = 1
            )
        }
    }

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
