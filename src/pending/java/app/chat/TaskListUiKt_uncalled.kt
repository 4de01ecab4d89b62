// The artwork section of the file beside this one: its one caller is its restart lambda, which no file constructs
// (another composable of that name is called with another shape, outside the start); it reads an action callback
// local that no file declares; moved here line for line. Stays out of the build.

package app.chat

import app.ui.isDarkTheme
import androidx.compose.animation.core.Animatable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.SubcomposeLayout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.rememberTextMeasurer
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.IntOffset
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.lifecycle.compose.currentStateAsState
import app.ui.AppTheme
import app.ui.drawGlyphByName
import app.ui.IconGlyph
import app.ui.LocalNavigationDrawerState as LocalDrawer
import app.ui.ThemeSetup
import app.ui.window.Size2
import java.util.Locale
import androidx.compose.ui.text.font.FontWeight

/** Spacing and size constants used by the task list. */
/**
 * Artwork container with dynamic label and animated empty view.
 */
@Suppress("LongParameterList")
@Composable
internal fun ArtworkSection(
    visible: Boolean,
    offsetY: @Composable () -> Unit,
    modifier: Modifier,
    artwork: StorageLocation,
    entered: Boolean,
    active: Boolean,
    onOpenHistory: () -> Unit
) {
    val dismiss = LocalActionCallback.current
    // Measure the label height from the message and action texts.
    val labelHeight = if (active) {
        val message = stringResource(2131887956)
        val actionLabel = stringResource(2131886861)
        val baseStyle = LocalTextStyle.current.copy(
            fontSize = LabelFontSize,
            lineHeight = LabelLineHeight,
        )
        val textMeasurer = rememberTextMeasurer()
        val messageHeight = textMeasurer.measure(
            message,
            baseStyle.copy(fontWeight = FontWeight.Medium),
            maxLines = 1
        ).size.height
        val actionHeight = textMeasurer.measure(
            actionLabel,
            baseStyle.copy(textDecoration = null),
            maxLines = 1
        ).size.height
        val density = LocalDensity.current
        val textHeight = with(density) { maxOf(messageHeight, actionHeight).toDp() }
        // The row is at least LabelMinSize tall, otherwise padding on both sides plus the taller
        // of the two single-line texts. Measuring here lets the label height reserve space before
        // the buttons compose.
        maxOf(LabelMinSize, LabelPadding * 2 + textHeight)
    } else {
        0.dp
    }

    // Only the first-use stamp animates; the other artworks use the resting time.
    val stampTime: State<Float> = if (artwork == StorageLocation.FIRST_USE) {
        val lifecycleState by LocalLifecycleOwner.current.lifecycle.currentStateAsState()
        val drawer = LocalDrawer.current
        val isDrawerOpen = drawer != null && drawer.isOpen()
        val animationsEnabled = StampAnimations.areAnimationsEnabled()
        val shouldAnimate = entered && !isDrawerOpen && lifecycleState.isAtLeast(Lifecycle.State.RESUMED)

        val hasPlayed = rememberSaveable { mutableStateOf(false) }
        val stampEndTime = 2385f
        // Restores at the end time when the stamp already played before a saved-state restore, so
        // it is not replayed after rotation or process recreation.
        val animatable = remember { Animatable(if (hasPlayed.value) stampEndTime else 0f) }

        // Restarts whenever shouldAnimate or animationsEnabled changes. If it is cancelled mid-run
        // (drawer opened, app paused), hasPlayed stays false and the next start continues from the
        // animatable's current value.
        LaunchedEffect(shouldAnimate, animationsEnabled) {
            if (animationsEnabled && shouldAnimate && !hasPlayed.value) {
                animatable.animateTo(stampEndTime, StampAnimations.stampAnimationSpec)
                hasPlayed.value = true
            }
        }
        // While not animating, the resting time is shown. For the first-use stamp, the alpha below
        // is then resting time divided by 2385.
        if (shouldAnimate && animationsEnabled) animatable.asState() else StampAnimations.restingTime
    } else {
        StampAnimations.restingTime
    }

    BoxWithConstraints(modifier = modifier.fillMaxWidth()) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ArtworkContainer(
                artwork = artwork,
                modifier = Modifier.graphicsLayer {
                    // The first-use stamp fades in as its animation time advances.
                    alpha = if (artwork == StorageLocation.FIRST_USE) {
                        (stampTime.value / 2385f).coerceIn(0f, 1f)
                    } else {
                        1f
                    }
                },
            )
            if (visible) {
                offsetY()
            }
            // labelHeight is 0.dp only when active is false, so this shows the action row exactly
            // when active.
            if (labelHeight > 0.dp) {
                Row(
                    modifier = Modifier.heightIn(min = labelHeight),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    TextButton(onClick = dismiss) { Text(stringResource(2131887956)) }
                    TextButton(onClick = onOpenHistory) { Text(stringResource(2131886861)) }
                }
            }
        }
    }
}
