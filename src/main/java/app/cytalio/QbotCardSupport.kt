package app.cytalio

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import app.ui.RemixIcon
import app.ui.getThemeLocals
import app.voice4.canSubmitAction
import com.alnevio.mobile.features.qbot.QbotAction
import com.alnevio.mobile.features.qbot.QbotItem

// The qbot item cards' pieces that stand on the cards' own pending code: the action check, the
// status label and badge, and the card surface.

/** Whether the card may offer [action] now: one of its own listed actions, of its kind, with a request id. */
fun isActionAvailable(item: QbotItem, action: QbotAction): Boolean = item.canSubmitAction(action)

/** A card's notice for its summary status (a string resource), or null while it is open. */
fun noticeFor(status: String?): Int? = approvalStatusResId(status)

/** A task's status label. */
@Composable
fun statusLabel(status: String?): String = stringResource(statusLabelResId(status))

/** The status badge of a task or schedule icon. */
@Composable
fun StatusBadgeIcon(status: WorkStatus, modifier: Modifier) {
    val colors = getThemeLocals()
    val (name, tint) = when (status) {
        WorkStatus.Success -> "checkbox-circle-fill" to colors.success
        WorkStatus.Error -> "error-warning-line" to colors.warning
        WorkStatus.Cancel -> "close-circle-line" to colors.textSecondary
        WorkStatus.Create -> "loader-4-line" to colors.textSecondary
        WorkStatus.Pause -> "pause-circle-line" to colors.textSecondary
        WorkStatus.Wait -> "time-line" to colors.textSecondary
    }
    RemixIcon(name, modifier, 16.sp, tint = tint)
}

/** A qbot card's surface with [cornerRadius] corners and a [color] rim: the stream card's shadow, fill and rim. */
@Composable
fun Modifier.cardSurface(cornerRadius: Dp = defaultCornerRadius, color: Color = surfaceTint()): Modifier =
    qbotStreamCard(color, cornerRadius)

fun approvalStatusResId(status: String?): Int? =
    when (status) {
        "closed" -> 2131887405
        "denied", "rejected" -> 2131887634
        "expired" -> 2131887398
        "allowed", "approved" -> 2131887625
        "canceled", "cancelled" -> 2131887627
        "submitted" -> 2131887530
        else -> null
    }

/** The configured API base URL, under the name the connector's key submit reads it by. */
fun app.auth3.EndpointConfig.apiUrl(): String = getApiBaseUrl()

/** A task's ticket id (its `ticket_id`), and an item's order key (its `item_order`), under their wire names. */
val com.alnevio.mobile.features.qbot.QbotTask.ticketId: String get() = id
val QbotItem.itemOrder: String get() = order
