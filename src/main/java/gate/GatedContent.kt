package gate

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import androidx.core.content.pm.PackageInfoCompat
import app.auth3.AppVariantHolder
import app.chat.ui.StepTask
import app.update.ScreenContentLambda
import com.alnevio.mobile.MainActivity

/**
 * The signed-in shell's content behind MainActivity's session gate: [content], wrapped in the activity's step tasks
 * (its taskSource: the push handler, the credit campaign, the qbot and voice hosts, the feature guide), the lowest
 * order innermost, each drawing what it hosts around the content; the signed-in screen draws the mobile-access prompt
 * over it. Only while [isReady] (mobile access allowed) would the update prompt for [environment] from the activity's
 * update manager and fatigue manager show (app.update.ScreenContentLambda over app.settings.ChatInputField: the check
 * for this build's version code on the app's channel, then the prompt); the hold while the notification permission
 * request is in flight is MessageListHost's.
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
    val versionCode = remember(activity) {
        runCatching { PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0)).toInt() }.getOrDefault(0)
    }
    ScreenContentLambda(activity.updateManager, activity.updateFatigueManager, versionCode, AppVariantHolder.variantName, isReady, environment, 0, 0, 0)
        .invoke(currentComposer, 0)
}
