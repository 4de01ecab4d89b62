/*
 * Lays out the drawer layer inside a BoxWithConstraints: the main content first, then, while the
 * drawer is open or gestures are enabled, a dimming scrim, the sliding sheet holding the overlay
 * content and, if asked, a full-size cover, each drawn above the one before. One fraction from
 * onCloseRequest drives both the scrim alpha and the sheet offset, read inside graphicsLayer
 * blocks. The sheet width is written into the drawer state on each composition.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.State
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.dp
import app.effects.softShadow
import overlay.OverlayState

class DrawerBoxContent(
    private val state: NavigationDrawerState,
    private val drawerOpen: Boolean,
    private val gesturesEnabled: Boolean,
    private val onCloseRequest: () -> Float,
    private val closeLabel: String,
    private val drawerValue: OffsetAnimationState,
    private val scrimVisible: Boolean,
    private val isPermanent: Boolean,
    private val content: @Composable () -> Unit,
    private val overlayState: OverlayState,
    private val overlayEnabled: Boolean,
    private val overlayHidden: State<Boolean>,
    private val overlayContent: @Composable () -> Unit,
) : @Composable (BoxWithConstraintsScope) -> Unit {
    @Composable
    override fun invoke(scope: BoxWithConstraintsScope) {
        // Width is 85% of the available space, capped at 340dp: 360dp wide gives 306dp, while
        // 480dp gives 408dp and so 340dp.
        val rawWidth = (scope.maxWidth * 0.85f)
        val drawerWidth = minOf(rawWidth, 340.dp)

        // The drawer state works in pixels.
        state.progress = with(LocalDensity.current) { drawerWidth.toPx() }

        val baseModifier = Modifier.fillMaxSize()
        // Content behind an open or draggable drawer is hidden from accessibility by clearing its
        // semantics.
        val modifier: Modifier = if (drawerOpen || gesturesEnabled) {
            baseModifier.clearAndSetSemantics { }
        } else {
            baseModifier
        }

        Box(modifier = modifier) {
            content()
        }
        if (drawerOpen || gesturesEnabled) {
            // Tapping the scrim closes the drawer only while it is open; with a null indication
            // the tap shows no ripple, and the scrim alpha follows the same fraction as the sheet.
            val scrimModifier = Modifier
                .fillMaxSize()
                .graphicsLayer { alpha = onCloseRequest() }
                .background(Color.Black.copy(alpha = 0.06f), RectangleShape)
                .testTag("navigationDrawer.close")
                .semantics { contentDescription = closeLabel }
                .clickable(
                    interactionSource = (remember { MutableInteractionSource() }),
                    indication = null,
                    enabled = drawerOpen,
                    onClick = { state.close("dismiss") },
                )
            Box(modifier = scrimModifier)

            val sheetBackground = if (isDarkTheme()) {
                darkDrawerColor()
            } else {
                appColors().drawerBackground
            }
            // The sheet is shifted by its own width times the fraction minus one: at 1 it sits at
            // x = 0, at 0.5 a 300px sheet moves 150px left, and at 0 it is fully past the left
            // edge.
            val sheetModifier = Modifier
                .width(drawerWidth)
                .fillMaxHeight()
                .graphicsLayer { translationX = (onCloseRequest() - 1f) * size.width }
                .softShadow(blurRadius = 12.dp)
                .background(sheetBackground, RectangleShape)
                // Keeps presses on the sheet from reaching the scrim below.
                .pointerInput(Unit) { awaitEachGesture { with(ObserveEventsJob()) { run() } } }
            Box(modifier = sheetModifier) {
                // Clipping keeps overlay content from drawing outside the sheet while it slides.
                Box(modifier = Modifier.fillMaxSize().graphicsLayer { clip = true }) {
                    // derivedStateOf limits reads to changes of isVisible, and keying remember on
                    // overlayState rebuilds it when a different overlay state is passed.
                    val overlayVisible by remember(overlayState) { derivedStateOf { overlayState.isVisible } }
                    // Overlay content sees true only when the overlay is enabled, visible and not
                    // hidden.
                    CompositionLocalProvider(
                        LocalDrawerOverlayVisible provides (overlayEnabled && overlayVisible && !overlayHidden.value)
                    ) {
                        overlayContent()
                    }
                }
            }
            // The cover spans the whole box above the sheet and scrim, so presses land on it
            // rather than on the layers below.
            if (scrimVisible) {
                Box(
                    modifier = with(scope) { Modifier.matchParentSize() }
                        .pointerInput(Unit) { awaitEachGesture { with(ObserveEventsJob()) { run() } } }
                )
            }
        }
        // Last, while the drawer is open: the back callback that closes it (as modalDrawerLayout registers it).
        if (drawerOpen && isPermanent) {
            handleBackPress(state, drawerValue)
        }
    }
}
