package app.chat

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.ui.TopBar
import com.alnevio.mobile.R

/**
 * A web page's top bar (app.cytalio.RealtimeVoiceContent kind 4): the screens' TopBar with the page's [title], back
 * when [showBack], and the share action, enabled by [shareEnabled] and tagged by [shareModifier]; [showDivider] draws
 * a line under it. The two flags are guesses from the one call, which passes true and false.
 */
@Composable
fun SiteTopBar(
    title: String,
    onBack: () -> Unit,
    onShare: () -> Unit,
    shareEnabled: Boolean,
    showBack: Boolean,
    showDivider: Boolean,
    shareModifier: Modifier,
) {
    Column(Modifier.fillMaxWidth()) {
        TopBar(title, if (showBack) onBack else null, actions = {
            TextButton(onClick = onShare, modifier = shareModifier, enabled = shareEnabled) {
                Text(stringResource(R.string.site_share_action))
            }
        })
        if (showDivider) HorizontalDivider()
    }
}
