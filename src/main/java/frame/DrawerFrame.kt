package frame

import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds

/**
 * The drawer frame's container (written for `app.ui.DrawerSlot`; no file holds it): the sheet slides in from beyond
 * the frame's left edge, so the frame clips what lies outside it. Guess: clipping is all the container does.
 */
fun Modifier.drawerContainer(): Modifier = this.clipToBounds()
