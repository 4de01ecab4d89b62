package gate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import app.chat.ui.StepTask
import com.alnevio.mobile.MainActivity

/**
 * The signed-in shell's content behind MainActivity's session gate: [content], wrapped in the activity's step tasks
 * (its taskSource: the push handler, the credit campaign, the qbot and voice hosts, the feature guide), the lowest
 * order innermost, each drawing what it hosts around the content; the signed-in screen draws the mobile-access prompt
 * over it. Only while [isReady] (mobile access allowed) would the update prompt for [environment] from the activity's
 * update manager and fatigue manager show, held back while the notification permission request is in flight. That
 * prompt's composable is in no file, so it is not drawn.
 */
fun GatedContent(
    activity: MainActivity,
    content: @Composable () -> Unit,
    isReady: Boolean,
    environment: String,
): @Composable () -> Unit = {
    val hosted = remember(activity.taskSource, content) {
        val steps = activity.taskSource.filterIsInstance<StepTask>().sortedWith(compareBy({ it.order }, { it.id }))
        @Suppress("UNCHECKED_CAST")
        steps.fold(content) { inner, step -> { step.run(currentComposer, inner as Function2<*, *, *>) } }
    }
    hosted()
}
