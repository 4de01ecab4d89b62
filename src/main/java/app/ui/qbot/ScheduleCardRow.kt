package app.ui.qbot

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cytalio.ScheduleCardStrings
import app.cytalio.ScheduleCardStyle
import com.alnevio.mobile.features.qbot.QbotSchedule

/**
 * The schedule card the BotListRenderer (variant 0) draws for each schedule,
 * written (no file holds this form): its name, its status label ([strings], active or paused) and its description,
 * in [style]'s colours; a tap runs [onClick].
 */
@Composable
fun ScheduleCard(schedule: QbotSchedule, style: ScheduleCardStyle, strings: ScheduleCardStrings, onClick: () -> Unit) {
    Column(
        Modifier.fillMaxWidth().background(style.containerColor).clickable(onClick = onClick)
            .padding(horizontal = 16.dp, vertical = 12.dp).testTag("qbot.schedule.card." + schedule.id),
    ) {
        Text(schedule.name, color = style.titleColor, fontSize = 16.sp)
        Text(if (schedule.status == "active") strings.active else strings.paused, color = style.detailColor, fontSize = 13.sp)
        schedule.description?.let { Text(it, color = style.detailColor, fontSize = 13.sp) }
    }
}
