@file:JvmName("QbotNotificationHintKt")

package app.cytalio

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composer
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.compose.LocalLifecycleOwner
import app.navigation.LocalOverlayController
import app.ui.getThemeLocals

/**
 * The bots' notification hint (DispatchingComposeLambda kind 0 restarts it; R8 named it `v1_2.p`):
 * while [enabled], each resume checks it through the [LifecycleResumeTask] (the app may not post
 * notifications, the navigation is active, the hint was not shown before), and it shows until tapped away.
 */
fun notificationHint(enabled: Boolean, request: CompletionRequest, composer: Composer, changed: Int) =
    app.navigation.restartGroup(composer, 0x7f1a0c0a, changed, DispatchingComposeLambda(enabled, request, changed, 0)) {
        val visible = remember { mutableStateOf(false) }
        val lifecycle = LocalLifecycleOwner.current
        val context = LocalContext.current
        val navigation = LocalOverlayController.current
        LaunchedEffect(enabled, request) { LifecycleResumeTask(enabled, lifecycle, context, request, navigation, visible).run() }
        if (visible.value) {
            Text(
                stringResource(com.alnevio.mobile.R.string.qbot_notification_hint),
                Modifier.fillMaxWidth().testTag("qbot.notification.hint").clickable { visible.value = false }.padding(12.dp),
                color = getThemeLocals().textSecondary,
            )
        }
    }
