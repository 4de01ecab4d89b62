package app.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.alnevio.mobile.features.qbot.QbotAvatar

/** The avatar rows app.cytalio.QbotAvatarContent lays out. */
object AvatarRows {
    /** [avatar] as a row [maxWidth] wide: its image, then its name. A guess from the arguments. */
    @Composable
    fun item(avatar: QbotAvatar, maxWidth: Dp) {
        Row(
            Modifier.width(maxWidth).padding(horizontal = 16.dp, vertical = 4.dp).testTag("qbot.avatar.row.${avatar.id}"),
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Image(coil.compose.rememberAsyncImagePainter(avatar.url), contentDescription = null, modifier = Modifier.size(40.dp))
            Text(avatar.displayName, color = getThemeLocals().textPrimary)
        }
    }
}
