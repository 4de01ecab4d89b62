package input

import android.os.SystemClock
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.produceState
import androidx.compose.runtime.remember
import androidx.compose.foundation.Image
import androidx.compose.ui.platform.LocalContext
import dagger.hilt.internal.GeneratedComponentManager
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.cytalio.QbotSetupState
import app.cytalio.FileSourceImpl
import app.cytalio.ProfileRepository
import app.cytalio.QbotAvatarImageLoader
import app.cytalio.QbotAvatarLoader
import app.cytalio.QbotRenderedAvatar
import app.cytalio.QbotSetupAvatarStill
import app.cytalio.avatarPainter
import app.startup2.AppComponent
import app.cytalio.SpringScroller
import app.cytalio.TimestampHolder
import app.ui.getThemeLocals
import com.alnevio.mobile.features.qbot.QbotAvatar
import kotlin.math.abs

/**
 * One avatar of the bot setup sheet's carousel (AvatarRenderer kinds 0 and 1 restart it): a circle of [size] dp
 * with the avatar's initial (a placeholder for its art), shrinking as it moves away from the [scroller]'s page and
 * ringed when [selected]. A tap picks it through [onSelect] unless the sheet is busy; taps closer than 500 ms apart
 * ([lastTap]) count once.
 */
@Composable
internal fun AvatarChoice(
    index: Int,
    avatar: QbotAvatar,
    state: QbotSetupState,
    scroller: SpringScroller,
    size: Float,
    selected: Boolean,
    lastTap: TimestampHolder,
    onSelect: (Int) -> Unit,
) {
    val distance = abs(scroller.offset.floatValue - index).coerceAtMost(1f)
    val scale = 1f - 0.25f * distance
    val colors = getThemeLocals()
    // The avatar's still (the QbotAvatarImageLoader over its idle state: the poster, then the image,
    // through the avatar cache when one is provided, else the cached file decoded); drawn over the initial once had.
    val context = LocalContext.current
    val renderer = QbotAvatarLoader.LocalAvatarRenderer.current
    val still by produceState(QbotSetupAvatarStill(null, false), avatar, renderer) {
        val profiles = ((context.applicationContext as GeneratedComponentManager<*>).generatedComponent() as AppComponent)
            .binding205.get() as ProfileRepository
        with(QbotAvatarImageLoader(avatar.avatarStates?.get("idle"), renderer, FileSourceImpl(profiles)::fetchFile, avatar)) { invoke() }
    }
    Box(
        modifier = Modifier
            .size(size.dp)
            .graphicsLayer { scaleX = scale; scaleY = scale }
            .clip(CircleShape)
            .background(colors.fill)
            .border(if (selected) 2.dp else 0.dp, if (selected) colors.textPrimary else colors.fill, CircleShape)
            .testTag("qbot.setup.avatar.${avatar.id}")
            .clickable(enabled = !state.loading) {
                val now = SystemClock.elapsedRealtime()
                if (now - lastTap.timestamp >= 500L) {
                    lastTap.timestamp = now
                    onSelect(index)
                }
            },
        contentAlignment = Alignment.Center,
    ) {
        val painter = still.drawable?.let { avatarPainter(QbotRenderedAvatar(it, false)) }
        if (painter != null) {
            Image(painter, contentDescription = avatar.displayName, modifier = Modifier.matchParentSize().testTag("qbot.setup.avatarImage"))
        } else {
            Text(
                text = avatar.displayName.take(1).ifEmpty { avatar.id.take(1) },
                color = colors.textPrimary,
                fontSize = (size / 3f).sp,
            )
        }
    }
}

/**
 * The setup sheet's avatar section (ChatActionDispatcher kinds 0 and 1 restart it): the sheet's avatars in a row,
 * the chosen one ringed; a tap hands the avatar's id to [onAvatarSelect]. Nothing while the sheet is hidden.
 */
@Composable
internal fun SetupSection(state: QbotSetupState, onAvatarSelect: (String) -> Unit, modifier: Modifier) {
    if (!state.visible || state.avatars.isEmpty()) return
    val selectedIndex = state.avatars.indexOfFirst { it.id == state.avatar }.coerceAtLeast(0)
    val scroller = remember(state.avatars.size) { SpringScroller(state.avatars.size, selectedIndex) }
    val lastTap = remember { TimestampHolder() }
    Row(modifier, horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
        state.avatars.forEachIndexed { index, avatar ->
            AvatarChoice(index, avatar, state, scroller, 56f, avatar.id == state.avatar, lastTap) { picked ->
                onAvatarSelect(state.avatars[picked].id)
            }
        }
    }
}
