package app.chat

import androidx.compose.ui.platform.testTag
import app.ui.getThemeLocals
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.diagnostics.LocalizedStrings
import app.cytalio.ColumnLists
import app.ui.drawGlyph
import app.ui.IconGlyph
import app.ui.ThemeLocals

// Drawing functions for the status card, the label row, the skeleton placeholder, the voice
// button and the mute button.
object ChatButtons {

    @Composable
    fun drawStatusCard(
        text: String,
        tag: String,
        onClose: () -> Unit,
        icon: IconGlyph = IconGlyph.FileList3Line,
        isError: Boolean = false,
    ) {
        val textColor = if (isError) getThemeLocals().error else getThemeLocals().textPrimary
        // Tapping anywhere on the card calls onClose, not only the close glyph. The outer padding
        // sits before the clip, so it stays outside the rounded background and the tap area; the
        // inner padding is inside both.
        Row(
            modifier =
                Modifier
                    .padding(horizontal = 10.dp)
                    .clip(RoundedCornerShape(10.dp))
                    .background(getThemeLocals().fill)
                    .testTag(tag)
                    .clickable(onClick = onClose)
                    .padding(horizontal = 8.dp, vertical = 4.dp),
            horizontalArrangement = Arrangement.spacedBy(6.dp),
            verticalAlignment = Alignment.k,
        ) {
            Row(
                verticalAlignment = Alignment.k,
                horizontalArrangement = Arrangement.spacedBy(4.dp),
                modifier = Modifier,
            ) {
                drawGlyph(
                    icon,
                    16.sp,
                    textColor,
                )
                Text(
                    text = text,
                    color = textColor,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.f,
                    lineHeight = 24.sp,
                )
            }
            // The close glyph follows the text color in the error state.
            val closeTint = if (!isError) getThemeLocals().textSecondary else textColor
            // This glyph only draws; the click handler sits on the whole row.
            drawGlyph(
                IconGlyph.CloseLine,
                14.sp,
                closeTint,
            )
        }
    }

    @Composable
    fun drawLabelRow(
        text: String,
        isMine: Boolean,
        onClick: (() -> Unit)?,
        modifier: Modifier,
    ) {
        // Labels for the user's own items use the primary text color and all others the tertiary
        // one.
        val labelColor = if (isMine) {
            getThemeLocals().textPrimary
        } else {
            getThemeLocals().textTertiary
        }
        // Only made clickable when a handler is given, so a label with a null onClick gets no
        // click handling.
        var clickModifier: Modifier = Modifier
        if (onClick != null) {
            clickModifier = clickModifier.clickable(onClick = onClick)
        }
        // The height is fixed at 32 dp and the text is held to one line with an ellipsis, so a
        // long label keeps the row height.
        Box(
            contentAlignment = Alignment.f,
            modifier = modifier
                .height(32.dp)
                .then(clickModifier)
                .padding(horizontal = 4.dp),
        ) {
            Text(
                text = text,
                color = labelColor,
                fontSize = 14.sp,
                fontWeight = FontWeight.e,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }

    /**
     * Placeholder shown while an option loads: a fixed 56 by 14 dp bar with rounded corners, swept
     * by a shimmer band that loops for as long as it stays in composition.
     */
    @Composable
    fun drawSkeletonPlaceholder(modifier: Modifier = Modifier) {
        val transition = rememberInfiniteTransition(label = "composer-option-skeleton")
        // The band runs from -160 to 240 px in 1250 ms and then jumps back to -160 (Restart, not
        // Reverse), so it only ever moves one way. At -160 the band's right edge is at -40, still
        // off the left side of the bar.
        val offsetX by transition.animateFloat(
            initialValue = -160f,
            targetValue = 240f,
            animationSpec =
                infiniteRepeatable(
                    animation = tween(
                        durationMillis = 1250,
                        easing = LinearEasing,
                    ),
                    repeatMode = RepeatMode.Restart,
                ),
            label = "composer-option-skeleton-offset",
        )
        // Subtle, highlight, subtle: only the middle of the band is bright, so both of its edges
        // blend into the bar's resting color.
        val colors = listOf(
            getThemeLocals().fill,
            getThemeLocals().surfaceContainerHigh,
            getThemeLocals().fill,
        )
        // A 120 px wide gradient band that sweeps horizontally across the placeholder.
        val shimmer = Brush.linearGradient(
            colors = colors,
            start = Offset(offsetX, 0f),
            end = Offset(offsetX + 120f, 0f),
        )
        Box(
            modifier = modifier
                .width(56.dp)
                .height(14.dp)
                .background(shimmer, RoundedCornerShape(4.dp)),
        )
    }

    /**
     * Circular button with two looks: hovered fills with borderColor, or the accent when that is
     * null; otherwise the primary text color. The icon is tinted textInverse in both cases. When
     * enabled is false the button still draws the same but ignores taps.
     */
    @Composable
    fun drawVoiceButton(
        buttonSize: Dp,
        enabled: Boolean,
        tag: String,
        onClick: () -> Unit,
        hovered: Boolean,
        borderColor: Color? = null,
    ) {
        // The label stays the same in both states, so screen readers always announce the start
        // action.
        val accessibilityLabel = LocalizedStrings.localized(
            "realtime_voice.start_accessibility",
            emptyArray(),
        )
        val backgroundModifier = if (hovered) {
            Modifier.background(
                borderColor ?: getThemeLocals().accent,
                CircleShape,
            )
        } else {
            Modifier.background(
                getThemeLocals().textPrimary,
                CircleShape,
            )
        }
        Box(
            contentAlignment = Alignment.e,
            modifier = Modifier
                .size(buttonSize)
                .clip(CircleShape)
                .then(backgroundModifier)
                .testTag(tag)
                .semantics {
                    this.contentDescription = accessibilityLabel
                }
                .clickable(
                    enabled = enabled,
                    onClick = onClick,
                ),
        ) {
            when {
                hovered -> {
                    // The hovered state uses a drawable resource; the resting state uses a glyph.
                    // Both are drawn at 20.
                    val hoverImageResource = ColumnLists.painter(2131231017, 0)
                    Icon(
                        painter = hoverImageResource,
                        contentDescription = null,
                        modifier = Modifier
                            .size(20.dp),
                        tint = getThemeLocals().onPrimary,
                    )
                }
                else -> {
                    drawGlyph(
                        IconGlyph.VoiceAiLine,
                        20.sp,
                        getThemeLocals().onPrimary,
                    )
                }
            }
        }
    }

    /**
     * The label and the icon both follow isMuted, so they show the current state and name the
     * action a tap will take. isActive only sets the background fill.
     */
    @Composable
    fun drawMuteButton(
        isMuted: Boolean,
        buttonSize: Dp,
        isActive: Boolean,
        tag: String,
        onClick: () -> Unit,
    ) {
        // The label names the action a tap performs: "unmute" while muted and "mute" otherwise.
        val muteAccessibilityLabel = LocalizedStrings.localized(
            if (isMuted) {
                "realtime_voice.unmute_accessibility"
            } else {
                "realtime_voice.mute_accessibility"
            },
            emptyArray(),
        )
        // Unlike the voice button, this button takes no enabled flag and always responds to taps.
        Box(
            contentAlignment = Alignment.e,
            modifier = Modifier
                .size(buttonSize)
                .clip(CircleShape)
                .background(
                    if (isActive) {
                        getThemeLocals().surfaceContainerHigh
                    } else {
                        Color.f
                    },
                    CircleShape,
                )
                .testTag(tag)
                .semantics {
                    this.contentDescription = muteAccessibilityLabel
                }
                .clickable(onClick = onClick),
        ) {
            drawGlyph(
                when {
                    isMuted -> IconGlyph.MicOffLine
                    else -> IconGlyph.MicLine
                },
                18.sp,
                getThemeLocals().textPrimary,
            )
        }
    }
}
