package app.ui

import androidx.compose.ui.graphics.Color

/** OffsetUpdater's ring (kind 1): the plain disc under its brushes, and the outer ring (placeholders: white, light grey). */
val CircleBackgroundColor = Color.White
val CircleRingColor = Color(0xFFD0D0D0)
