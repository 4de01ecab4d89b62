package app.cytalio

import android.text.format.DateUtils
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.sp
import app.chat.TaskListUi
import app.model.ConversationThread
import app.ui.getThemeLocals
import java.time.Instant

/**
 * A thread's timestamp in the task list (QbotSwipeLambda branch 1 restarts it): its last activity
 * relative to [now], in small secondary text sized by [scale]. Written from the restart lambda, its one trace (no file
 * calls it; the body is a guess from its arguments).
 */
fun TaskListUi.ThreadTimestamp(thread: ConversationThread, now: Instant, scale: Float, modifier: Modifier, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0d51, changed, QbotSwipeLambda(thread, now, scale, modifier, changed)) {
        Text(
            DateUtils.getRelativeTimeSpanString(thread.lastActivityAt.toEpochMilli(), now.toEpochMilli(), DateUtils.MINUTE_IN_MILLIS).toString(),
            modifier,
            color = getThemeLocals().textSecondary,
            fontSize = (12 * scale).sp,
            maxLines = 1,
        )
    }
