package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

/** A full screen's background in the dark theme (the settings screen's): the palette's surface colour. */
@Composable
fun darkScreenBackground(): Color = getThemeLocals().surface
