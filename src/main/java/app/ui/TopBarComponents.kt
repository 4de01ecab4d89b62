package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** The screens' top bar. */
object TopBarComponents {
    /**
     * A bar [profileSize] high below a [borderWidth] top gap, on [backgroundColor]: the back control when [onBack] is
     * given (a round button in [borderColor] with the arrow in [foregroundColor], tagged [contentDescription]), the
     * [title] in [containerColor] at the start or centred ([windowInsets]), then [actions] or an empty slot so a
     * centred title stays centred. The home variant ([alignment]) has larger icons and wider margins.
     */
    @JvmStatic
    @Composable
    fun TopBar(
        title: String,
        onBack: (() -> Unit)? = null,
        modifier: Modifier = Modifier,
        profileSize: Dp = 64.dp,
        borderWidth: Dp = 4.dp,
        alignment: TopBarVariant = TopBarVariant.Compact,
        windowInsets: TitleAlignment = TitleAlignment.Center,
        containerColor: Color = getThemeLocals().textPrimary,
        titleFontSize: TextUnit = 16.sp,
        actions: (@Composable RowScope.() -> Unit)? = null,
        backgroundColor: Color = Color.Transparent,
        foregroundColor: Color = getThemeLocals().iconPrimary,
        borderColor: Color = getThemeLocals().buttonBackground,
        contentDescription: String? = null,
    ) {
        val home = alignment == TopBarVariant.Home
        val iconSlot = if (home) 44.dp else 36.dp
        Box(
            modifier
                .fillMaxWidth()
                .height(profileSize)
                .padding(top = borderWidth)
                .background(backgroundColor)
                .padding(horizontal = if (home) 16.dp else 8.dp),
        ) {
            Row(Modifier.fillMaxWidth().height(profileSize - borderWidth), verticalAlignment = Alignment.CenterVertically) {
                if (onBack != null) {
                    val button = Modifier
                        .padding(horizontal = if (home) 4.dp else 0.dp)
                        .size(iconSlot)
                        .clip(CircleShape)
                        .background(borderColor)
                        .clickable(role = Role.Button, onClick = onBack)
                    Box(if (contentDescription != null) button.testTag(contentDescription) else button, Alignment.Center) {
                        RemixIcon("arrow-left-s-line", size = if (home) 24.sp else 20.sp, color = foregroundColor)
                    }
                } else {
                    Spacer(Modifier.size(iconSlot))
                }
                Column(
                    Modifier.weight(1f).padding(horizontal = 8.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = if (windowInsets == TitleAlignment.Center) Alignment.CenterHorizontally else Alignment.Start,
                ) {
                    Text(
                        title,
                        Modifier.fillMaxWidth(),
                        color = containerColor,
                        fontSize = titleFontSize,
                        fontWeight = FontWeight.Medium,
                        textAlign = if (windowInsets == TitleAlignment.Center) TextAlign.Center else TextAlign.Start,
                        maxLines = 1,
                        overflow = TextOverflow.Ellipsis,
                    )
                }
                if (actions != null) actions() else Spacer(Modifier.size(iconSlot))
            }
        }
    }
}
