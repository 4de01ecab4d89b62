package gate

import androidx.compose.runtime.Composable
import com.alnevio.mobile.MainActivity

/**
 * The signed-in shell's content behind MainActivity's session gate: [content] always, since the
 * signed-in screen draws the mobile-access prompt over it; and, only while [isReady] (mobile access
 * allowed), the update prompt for [environment] from the activity's update manager and fatigue manager,
 * held back while the notification permission request is in flight. That prompt's composable is in no
 * file of the start, so only the content is drawn for now.
 */
fun GatedContent(
    activity: MainActivity,
    content: @Composable () -> Unit,
    isReady: Boolean,
    environment: String,
): @Composable () -> Unit = {
    content()
}
