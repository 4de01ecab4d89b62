/*
 * Builds two composable content lambdas for sheets: a flow row of qbot action chips and a lazy
 * list of task sources. Each function returns a lambda scoped to FlowRowScope or ColumnScope, so a
 * caller must invoke it inside a matching layout. Clicks go straight to the supplied callbacks,
 * carrying the clicked action or source unchanged.
 */
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRowScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.chat.appTestTag as alnevioTestTag
import app.cytalio.qbotActionLabel as actionLabel
import app.ui.AppTheme as AlnevioTheme
import com.alnevio.mobile.features.qbot.QbotAction

// 动作选择面板。
@OptIn(ExperimentalLayoutApi::class)
internal fun qbotActionsContent(
    actions: List<QbotAction>,
    onActionClick: (QbotAction) -> Unit,
): @Composable FlowRowScope.() -> Unit = {
    for (action in actions) {
        // Only a style exactly equal to "primary" gets the primary container; any other value
        // falls back to the secondary fill.
        val containerColor = if (action.style == "primary") {
            qbotPrimaryContainerColor()
        } else {
            AlnevioTheme.colors.fillSecondary
        }
        // The chip is at least 32dp tall. The background is drawn before the click handler and the
        // padding, so the rounded fill and the touch area cover the whole chip, padding included.
        Box(
            modifier = Modifier
                .heightIn(min = 32.dp)
                .background(containerColor, RoundedCornerShape(10.dp))
                .clickable { onActionClick(action) }
                .padding(horizontal = 10.dp),
        ) {
            // The text color uses the same "primary" test as the container, so text and background
            // always come from the same pair.
            val contentColor = if (action.style == "primary") {
                qbotPrimaryContentColor()
            } else {
                AlnevioTheme.colors.textPrimary
            }
            // The label comes from actionLabel, which is the aliased qbotActionLabel, rather than
            // from a field read directly here.
            Text(
                text = actionLabel(action),
                color = contentColor,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
                lineHeight = 20.sp,
            )
        }
    }
}

// 任务来源列表面板。
internal fun taskSourcesSheetContent(
    sources: List<*>,
    onSourceClick: (Any?) -> Unit,
): @Composable ColumnScope.() -> Unit = {
    LazyColumn(
        modifier = Modifier
            .fillMaxWidth()
            .weight(1f, fill = false)
            .alnevioTestTag("taskDetail.sources.sheet"),
        contentPadding = PaddingValues(start = 20.dp, end = 20.dp, bottom = 24.dp),
    ) {
        // weight(1f, fill = false) lets the list shrink to its content but caps it at the space
        // left in the column. The list rows come from taskSourceItems, which gets the sources and
        // the click callback unchanged.
        taskSourceItems(sources, onSourceClick)
    }
}
