package app.chat

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.automation.AutomationPlan
import app.ui.getThemeLocals
import com.alnevio.mobile.R

// ComposableSlot's two slots, written from its calls; what they draw is a guess from the names.

/** How a reviewed automation plan was resolved. */
enum class ReviewResolution { ACCEPTED, DECLINED }

/**
 * An automation plan for review: its schedule (kind, time and time zone), under a title when [showTitle]; with
 * [showActions], accept and decline buttons resolve it.
 */
@Composable
fun PlanReviewCard(plan: AutomationPlan, showTitle: Boolean, showActions: Boolean, onResolve: (ReviewResolution) -> Unit) {
    Column(Modifier.fillMaxWidth().padding(16.dp)) {
        if (showTitle) Text(plan.kind, color = getThemeLocals().textPrimary, fontSize = 16.sp)
        Text("${plan.time} ${plan.timeZone}", color = getThemeLocals().textSecondary, fontSize = 14.sp)
        if (showActions) {
            Row {
                TextButton(onClick = { onResolve(ReviewResolution.DECLINED) }) { Text(stringResource(R.string.common_cancel)) }
                TextButton(onClick = { onResolve(ReviewResolution.ACCEPTED) }) { Text(stringResource(R.string.automation_save)) }
            }
        }
    }
}

/**
 * An action row of the list: a tap runs its [content] action, then [onClick] (a guess: the slot's two callbacks in
 * that order); [showTitle] and [showActions] are not read for it.
 */
@Composable
fun ActionListItem(content: () -> Unit, onClick: () -> Unit, showTitle: Boolean, showActions: Boolean) {
    Row(Modifier.fillMaxWidth().clickable { content(); onClick() }.padding(16.dp)) {}
}
