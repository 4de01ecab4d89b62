/*
 * Shared Compose building blocks for card-style screens: a container that swaps in a dark-theme
 * palette, small text and chip composables, color helpers that depend on the theme, and Modifier
 * extensions that draw a card's shadow, clip, fill and border. The color helpers read the current
 * theme while composing, so they can only be called from composable code. qbotStreamCard layers a
 * shadow under qbotCardSurface, and the constants at the bottom supply its default corner radius
 * and the dark palette's background.
 */
package app.cytalio

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.alnevio.mobile.R
import app.diagnostics.localizedString
import app.effects.softShadow
import app.ui.LocalAppColors
import app.ui.RemixIcon
import app.ui.appColors
import app.ui.getThemeLocals
import app.ui.isDarkTheme

/**
 * Provides the adjusted palette inside BaseAppTheme, so any LocalAppColors value that BaseAppTheme
 * sets is overridden for content.
 */
@Composable
fun ThemedCardContainer(content: @Composable () -> Unit) {
    val baseColors = appColors()
    val dark = isDarkTheme()
    // In dark theme, part of the base palette is replaced with the dark values below.
    val colors = remember(baseColors, dark) {
        if (dark) {
            baseColors.copy(
                textPrimary = Color(0xFFFDFDFD),
                textBody = Color(0xFFEEEEEB).copy(alpha = 0.9f),
                textMuted = Color(0xFF95958F),
                textSubtle = Color(0xFF7B7B75),
                divider = Color(0xFF484743),
                background = cardShadowColor,
                surface = Color(0xFF2A2926),
                surfaceVariant = Color(0xFF292926),
                backgroundElevated = Color(0xFF1A1A17),
                backgroundDeep = Color(0xFF0F0D0C)
            )
        } else {
            // Light theme passes the base palette through unchanged.
            baseColors
        }
    }
    BaseAppTheme {
        CompositionLocalProvider(LocalAppColors provides colors, content = content)
    }
}

/**
 * Fixed no-results message in the tertiary text color.
 */
@Composable
fun PlaceholderText() {
    Text(
        text = localizedString(R.string.description_no_results),
        color = getThemeLocals().textTertiary,
        fontSize = 13.sp,
        lineHeight = 18.sp
    )
}

/**
 * The default color is resolved from the theme at each call site during composition.
 */
@Composable
@JvmName("LabelText")
fun LabelText(
    label: String,
    modifier: Modifier = Modifier,
    color: Color = getThemeLocals().textSecondary,
    textAlign: TextAlign = TextAlign.Start
) {
    Text(
        text = label,
        modifier = modifier,
        color = color,
        fontSize = 14.sp,
        fontWeight = FontWeight.Medium,
        textAlign = textAlign,
        lineHeight = 20.sp
    )
}

/**
 * The full-width Box with CenterEnd pushes the pill to the trailing edge. Checked takes precedence
 * over loading: a checked row shows the check icon even when loading is true, and an unchecked row
 * that is not loading shows only the label.
 */
@Composable
fun CheckableItemRow(
    label: String,
    checked: Boolean,
    loading: Boolean = false
) {
    val contentColor = if (checked) getThemeLocals().accent else getThemeLocals().textSecondary
    val backgroundColor = if (checked) {
        // In dark theme the checked fill is the accent at 12% alpha; light theme uses a fixed
        // color instead.
        if (isDarkTheme()) getThemeLocals().accent.copy(alpha = 0.12f) else Color(0xFFEBF7F0)
    } else {
        getThemeLocals().fill
    }
    Box(
        modifier = Modifier.fillMaxWidth(),
        contentAlignment = Alignment.CenterEnd
    ) {
        Row(
            modifier = Modifier
                .heightIn(min = 32.dp)
                .background(backgroundColor, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp),
            horizontalArrangement = Arrangement.spacedBy(4.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            if (checked) {
                RemixIcon("checkbox-circle-line", size = 16.sp, color = contentColor)
            } else if (loading) {
                Icon(
                    imageVector = pendingIcon,
                    contentDescription = null,
                    modifier = Modifier.size(16.dp),
                    tint = contentColor
                )
            }
            // The label shares the icon's color, so both switch to the accent together when
            // checked.
            LabelText(label = label, color = contentColor)
        }
    }
}

/**
 * Reusable pill button whose size, corner radius and spacing all follow the large flag.
 * disabledAlpha's default reads large, which is declared before it.
 */
@Composable
@JvmName("ActionChip")
fun ActionChip(
    label: String,
    enabled: Boolean,
    modifier: Modifier = Modifier,
    backgroundColor: Color = accentColor(),
    textColor: Color = highlightColor(),
    loading: Boolean = false,
    large: Boolean = false,
    disabledAlpha: Float = if (large) 0.4f else 0.5f,
    dimmed: Boolean = false,
    loadingIndicator: (@Composable () -> Unit)? = null,
    onClick: () -> Unit
) {
    val shape = RoundedCornerShape(if (large) 16.dp else 10.dp)
    // Opacity is full only when enabled and not dimmed. For example, a large disabled chip draws
    // at 0.4 and a small dimmed one at 0.5. dimmed changes only opacity, and the chip stays
    // clickable. Clip comes before background and clickable so the fill and ripple follow the
    // rounded shape. Padding comes last, so it does not shrink the touch area.
    Row(
        modifier = modifier
            .widthIn(min = if (large) 64.dp else 48.dp)
            .heightIn(min = if (large) 48.dp else 32.dp)
            .alpha(if (enabled && !dimmed) 1.0f else disabledAlpha)
            .clip(shape)
            .background(backgroundColor)
            .clickable(enabled = enabled, role = Role.Button, onClick = onClick)
            .padding(horizontal = if (large) 16.dp else 12.dp),
        horizontalArrangement = Arrangement.spacedBy(if (large) 4.dp else 2.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Loading shows a spinner, or the caller's indicator if one is given, before the label. It
        // does not disable clicks.
        if (loading) {
            if (loadingIndicator != null) {
                loadingIndicator()
            } else {
                CircularProgressIndicator(
                    modifier = Modifier.size(if (large) 20.dp else 16.dp),
                    color = textColor,
                    strokeWidth = 1.5.dp
                )
            }
        }
        Text(
            text = label,
            color = textColor,
            fontSize = if (large) 16.sp else 14.sp,
            fontWeight = FontWeight.Medium,
            lineHeight = if (large) 22.sp else 20.sp,
            style = TextStyle(
                platformStyle = PlatformTextStyle(includeFontPadding = false),
                lineHeightStyle = LineHeightStyle(LineHeightStyle.Alignment.Center, LineHeightStyle.Trim.None)
            )
        )
    }
}

/**
 * Default chip background. The dark constant used here in light theme is what highlightColor
 * returns in dark theme, so the default chip text contrasts with its fill in both themes.
 */
@Composable
@ReadOnlyComposable
fun accentColor(): Color = if (isDarkTheme()) Color.White else Color(0xFF080807)

@Composable
@ReadOnlyComposable
fun highlightColor(): Color = Color(if (isDarkTheme()) 0xFF080807 else 0xFFFDFDFD)

/**
 * Returns null in light theme, so callers must handle the absence of a color.
 */
@Composable
@ReadOnlyComposable
fun glowBrush(): Color? {
    if (!isDarkTheme()) return null
    return Color.Black.copy(alpha = 0.32f)
}

/**
 * Default card border color: the theme outline in dark mode, a fixed color in light mode.
 */
@Composable
fun surfaceTint(): Color = if (isDarkTheme()) getThemeLocals().outline else Color(0xFFEEEEEE)

@Composable
fun Modifier.qbotCardSurface(
    shape: RoundedCornerShape,
    borderColor: Color = surfaceTint()
): Modifier {
    // All three steps use the same shape. The 1dp border is drawn after the fill, so it sits on
    // top of the fill's edge.
    return this
        .clip(shape)
        .background(getThemeLocals().card, shape)
        .border(1.dp, borderColor, shape)
}

@Composable
fun Modifier.qbotStreamCard(
    borderColor: Color = surfaceTint(),
    cornerRadius: Dp = defaultCornerRadius
): Modifier {
    // softShadow comes before qbotCardSurface's clip, so that clip does not cut the shadow off.
    // Both steps build their shape from the same cornerRadius.
    return this
        .softShadow(RoundedCornerShape(cornerRadius), Color(0x05000000), 4.dp, 4.dp, 0.dp, cornerRadius)
        .qbotCardSurface(RoundedCornerShape(cornerRadius), borderColor)
}

/**
 * Also used as the dark palette's background in ThemedCardContainer.
 */
val cardShadowColor = Color(0xFF141414)

val compactHeight = 34.dp

/**
 * Default corner radius for qbotStreamCard.
 */
val defaultCornerRadius = 20.dp
