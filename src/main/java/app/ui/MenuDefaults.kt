package app.ui

import androidx.compose.ui.unit.dp

/** Space MenuPopupPositionProvider keeps between a popup menu and the window's top and bottom edges. */
val MenuVerticalMargin = 48.dp
