package app.chat

import androidx.compose.ui.platform.testTag
import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.ThemeLocals
import app.ui.getThemeLocals
import app.diagnostics.localizedString
import app.ui.IconGlyph
import app.ui.drawGlyph
import app.model.AvailableModel
import app.diagnostics.LocalizedStrings

/**
 * Shared icon buttons for the chat composer; IconSize is the common glyph size, and IconLabel uses
 * a slightly smaller 18 sp.
 */
object ChatButtons {
    private val IconSize = 20.sp
    private val LoaderSize = 40.dp

    @Composable
    private fun Modifier.withOptionalBackground(highlighted: Boolean): Modifier {
        // Without the highlight the modifier chain is returned unchanged, so no background layer
        // is added.
        if (!highlighted) return this

        return background(getThemeLocals().iconInverse, RectangleShape)
    }

    @Composable
    fun AddButton(
        clickable: Boolean,
        size: Dp,
        highlighted: Boolean,
        onClick: (() -> Unit)?
    ) {
        val iconColor = getThemeLocals().iconPrimary
        // Keyed on onClick so the wrapper is rebuilt only when the callback changes; the null
        // check stays inside because the lambda passed to clickable must be non-null.
        val handleClick: () -> Unit = remember(onClick) {
            {
                onClick?.invoke()
            }
        }

        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .withOptionalBackground(highlighted)
                .testTag("composer.addButton")
                .clickable(enabled = clickable && onClick != null, onClick = handleClick),
            contentAlignment = Alignment.Center
        ) {
            drawGlyph(
                glyph = IconGlyph.AddLine,
                size = IconSize,
                color = iconColor
            )
        }
    }

    @Composable
    fun AttachmentLoader() {
        val transition = rememberInfiniteTransition(label = "attachmentPreparationLoader")
        // Linear easing with Restart gives constant speed: one full turn every 900 ms, so 360f
        // wraps to 0f with no visible jump.
        val rotation by transition.animateFloat(
            initialValue = 0f,
            targetValue = 360f,
            animationSpec = infiniteRepeatable(
                animation = tween(durationMillis = 900, easing = LinearEasing),
                repeatMode = RepeatMode.Restart
            ),
            label = "attachmentPreparationLoaderAngle"
        )
        Box(
            modifier = Modifier.size(LoaderSize),
            contentAlignment = Alignment.Center,
        ) {
            drawGlyph(
                glyph = IconGlyph.Loader4Line,
                size = IconSize,
                color = getThemeLocals().iconSecondary,
                modifier = Modifier.rotate(rotation)
            )
        }
    }

    @Composable
    fun IconLabel(
        icon: AvailableModel,
        text: String,
        onSurface: Boolean,
        targetWidth: Dp,
        testTag: String,
        onClick: () -> Unit
    ) {
        Box(
            modifier = Modifier
                .size(targetWidth)
                .clip(CircleShape)
                .testTag(testTag)
                .semantics { contentDescription = text }
                .clickable(enabled = onSurface, onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            val glyph = icon.toIconGlyph()
            val iconTint = if (onSurface) {
                getThemeLocals().iconPrimary
            } else {
                getThemeLocals().iconTertiary
            }
            drawGlyph(
                glyph = glyph,
                size = 18.sp,
                color = iconTint
            )
        }
    }

    @Composable
    fun Divider(
        size: Dp,
        modifier: Modifier
    ) {
        val description = LocalizedStrings.stringResource(2131886689)

        Box(
            modifier = modifier
                .size(size)
                .semantics { contentDescription = description },
            contentAlignment = Alignment.Center
        ) {
            // Despite the name, this shows an indeterminate 18 dp spinner with a thin stroke,
            // centred in a box of the caller's size.
            CircularProgressIndicator(
                modifier = Modifier.size(18.dp),
                color = getThemeLocals().iconTertiary,
                strokeWidth = 1.5.dp
            )
        }
    }

    @Composable
    fun CloseButton(
        size: Dp,
        testTag: String,
        onClick: () -> Unit
    ) {
        val description = localizedString("realtime_voice.end_accessibility")

        Box(
            modifier = Modifier
                .size(size)
                .clip(CircleShape)
                .background(getThemeLocals().iconPrimary, CircleShape)
                .testTag(testTag)
                .semantics { contentDescription = description }
                .clickable(onClick = onClick),
            contentAlignment = Alignment.Center
        ) {
            drawGlyph(
                glyph = IconGlyph.CloseLine,
                size = IconSize,
                color = getThemeLocals().iconInverse
            )
        }
    }

}
