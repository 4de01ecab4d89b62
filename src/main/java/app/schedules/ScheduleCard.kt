@file:JvmName("ScheduleCardKt")

package app.schedules

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui3.RecomposeLambda
import com.alnevio.mobile.features.qbot.QbotSchedule

/** A schedule card: its content, a tap hands the schedule on while enabled. Guess: no file shows the body (RecomposeLambda variant 4 restarts it). */
@Suppress("UNUSED_PARAMETER", "UNCHECKED_CAST")
fun ScheduleCard(schedule: QbotSchedule, enabled: Boolean, onChange: (Any?) -> Any?, content: Function2<*, *, *>,
    composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 2131434068, changed, RecomposeLambda(schedule, onChange, content, enabled, 0, 4)) {
        Column(Modifier.clickable(enabled = enabled) { onChange(schedule) }) { (content as @Composable () -> Unit)() }
    }
