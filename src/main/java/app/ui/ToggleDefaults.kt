package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ReadOnlyComposable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes and colours of the app's on/off toggle: a round track with a knob that slides to its far end when on. */
object ToggleDefaults {
    val TrackWidth: Dp = 52.dp
    val KnobSize: Dp = 24.dp
    val KnobPadding: Dp = 4.dp
    val TrackHeight: Dp = KnobSize + KnobPadding * 2

    @Composable
    @ReadOnlyComposable
    fun trackOnColor(): Color = getThemeLocals().accent

    @Composable
    @ReadOnlyComposable
    fun trackOffColor(): Color = getThemeLocals().fill

    @Composable
    @ReadOnlyComposable
    fun knobOnColor(): Color = getThemeLocals().onPrimary

    @Composable
    @ReadOnlyComposable
    fun knobOffColor(): Color = getThemeLocals().surface
}
