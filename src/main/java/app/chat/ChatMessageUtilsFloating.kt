@file:JvmName("ChatMessageUtilsKt")
@file:JvmMultifileClass

package app.chat

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.ui.getThemeLocals

// The conversation's floating return-to-latest button and new-messages pill (moved in from
// ChatMessageUtilsKt_uncalled.kt; AnimatedVisibilityContent shows them), with the colours they share.

/** The floating buttons' fill, border and content colours, from the theme. */
@Composable
internal fun floatingButtonBackground(): Color = getThemeLocals().card

@Composable
internal fun floatingButtonBorder(): Color = getThemeLocals().outline

@Composable
internal fun floatingButtonContent(): Color = getThemeLocals().textPrimary

/** A glyph of the floating buttons, drawn at [size] in [tint]. */
@Composable
private fun Icon(symbol: IconGlyph, size: TextUnit, tint: Color) {
    drawGlyph(symbol, size, tint)
}

@Composable
internal fun UnreadMessagesBanner(
    count: Int,
    action: () -> Unit,
) {
    // One shape drives shadow, background, border and clip so the outline stays consistent; clip
    // comes before clickable so the press ripple stays inside the pill.
    val bannerShape = CircleShape
    Box(
        modifier = Modifier
            .shadow(
                elevation = 16.dp,
                shape = bannerShape,
                ambientColor = Color(0x14494949),
                spotColor = Color(0x14494949),
            )
            .background(
                color = floatingButtonBackground(),
                shape = bannerShape,
            )
            .border(
                width = 1.5.dp,
                color = floatingButtonBorder(),
                shape = bannerShape,
            )
            .clip(bannerShape)
            .clickable(onClick = action)
            .padding(horizontal = 16.dp, vertical = 8.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Icon(
                symbol = IconGlyph.ArrowDownLine,
                size = 16.sp,
                tint = floatingButtonContent(),
            )
            Text(
                text = "$count 条新消息",
                fontSize = 13.sp,
                lineHeight = 18.sp,
                fontWeight = FontWeight.Medium,
                color = floatingButtonContent(),
            )
        }
    }
}

@Composable
internal fun ScrollDownButton(
    action: () -> Unit,
    modifier: Modifier = Modifier,
) {
    Box(
        modifier = modifier
            .size(44.dp)
            .shadow(
                elevation = 16.dp,
                shape = CircleShape,
                ambientColor = Color(0x14494949),
                spotColor = Color(0x14494949),
            )
            .background(
                color = floatingButtonBackground(),
                shape = CircleShape,
            )
            .border(
                width = 1.5.dp,
                color = floatingButtonBorder(),
                shape = CircleShape,
            )
            .clip(CircleShape)
            .clickable(onClick = action),
        contentAlignment = Alignment.Center,
    ) {
        Icon(
            symbol = IconGlyph.ArrowDownLine,
            size = 24.sp,
            tint = floatingButtonContent(),
        )
    }
}

@Composable
private fun WarningNoticeBanner(
    action: () -> Unit,
) {
    // 居中的可点击提示条：警告图标 + 最多两行的提示文字。
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 4.dp),
        contentAlignment = Alignment.Center,
    ) {
        Row(
            modifier = Modifier
                .clip(RoundedCornerShape(8.dp))
                .pressAlphaClickable(0.6f, action)
                .padding(horizontal = 12.dp, vertical = 6.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                symbol = IconGlyph.ErrorWarningLine,
                size = 14.sp,
                tint = LocalRuntimeTextTheme.current.textMuted,
            )
            Text(
                text = stringResource(2131887022),
                fontSize = 13.sp,
                lineHeight = 18.sp,
                textAlign = TextAlign.Center,
                maxLines = 2,
                color = LocalRuntimeTextTheme.current.textMuted,
            )
        }
    }
}
