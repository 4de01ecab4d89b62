package app.overlay

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpSize

/** The shadow a hosted sheet casts: its elevation and colour. */
data class SheetShadow(val elevation: Dp, val color: Color)

/** The screen that shows sheets; the host closes all of a controller's sheets at once through [SheetHost.hideAll]. */
class SheetController

/**
 * Holds the sheets that showBottomSheet puts up, one entry per id, drawn by [SheetHostLayer] above the screen in the
 * order they were shown.
 */
class SheetHost {
    class Entry(
        val id: String,
        val controller: SheetController?,
        val dismissOnTouch: Boolean,
        val overlay: Boolean,
        val shadow: SheetShadow?,
        val onDismissRequest: () -> Unit,
        val content: @Composable (DpSize) -> Unit,
    )

    val entries = mutableStateListOf<Entry>()

    /** Shows the sheet [id]; a sheet already shown under that id is replaced in place. */
    fun show(
        id: String,
        controller: SheetController?,
        dismissOnTouch: Boolean,
        overlay: Boolean,
        shadow: SheetShadow?,
        onDismissRequest: () -> Unit,
        content: @Composable (DpSize) -> Unit,
    ) {
        val entry = Entry(id, controller, dismissOnTouch, overlay, shadow, onDismissRequest, content)
        val index = entries.indexOfFirst { it.id == id }
        if (index >= 0) entries[index] = entry else entries.add(entry)
    }

    fun hide(id: String) {
        entries.removeAll { it.id == id }
    }

    fun hideAll(controller: SheetController) {
        entries.removeAll { it.controller === controller }
    }
}

val LocalSheetHost: ProvidableCompositionLocal<SheetHost> =
    staticCompositionLocalOf { error("No SheetHost provided: wrap the screen in SheetHostProvider") }

val LocalSheetController: ProvidableCompositionLocal<SheetController?> = staticCompositionLocalOf { null }

/** Provides a sheet host and its controller to [content] and draws the host's sheets above it. */
@Composable
fun SheetHostProvider(content: @Composable () -> Unit) {
    val host = remember { SheetHost() }
    val controller = remember { SheetController() }
    CompositionLocalProvider(LocalSheetHost provides host, LocalSheetController provides controller) {
        Box(Modifier.fillMaxSize()) {
            content()
            SheetHostLayer(host)
        }
    }
}

/**
 * Draws the host's sheets at the bottom of the available space. A sheet that is not an overlay dims what lies behind
 * it; a tap on that scrim asks to dismiss the sheet when it allows it, and back asks the top sheet to close.
 */
@Composable
fun SheetHostLayer(host: SheetHost, modifier: Modifier = Modifier) {
    if (host.entries.isEmpty()) return
    BoxWithConstraints(modifier.fillMaxSize()) {
        val containerSize = DpSize(maxWidth, maxHeight)
        val top = host.entries.last()
        BackHandler { top.onDismissRequest() }
        for (entry in host.entries.toList()) {
            key(entry.id) {
                Box(Modifier.fillMaxSize()) {
                    Box(
                        Modifier
                            .matchParentSize()
                            .background(if (entry.overlay) Color.Transparent else Color.Black.copy(alpha = 0.4f))
                            .pointerInput(entry) {
                                detectTapGestures { if (entry.dismissOnTouch) entry.onDismissRequest() }
                            },
                    )
                    val shadow = entry.shadow
                    Box(
                        Modifier
                            .align(Alignment.BottomCenter)
                            .then(
                                if (shadow != null) {
                                    Modifier.shadow(shadow.elevation, ambientColor = shadow.color, spotColor = shadow.color)
                                } else {
                                    Modifier
                                },
                            ),
                    ) {
                        entry.content(containerSize)
                    }
                }
            }
        }
    }
}
