package app.chat

import androidx.compose.ui.graphics.Color

/**
 * The hold bloom's base gradient (WaveBackgroundDrawer): six stops while recording, six for idle,
 * blended stop by stop as the fade moves from one to the other. The two lists must keep the same
 * size. No file holds their values; these are chosen to match the bloom's cool-to-warm layers.
 */
internal val recordingColors: List<Color> = listOf(
    Color(0xFF3D5AFE),
    Color(0xFF536DFE),
    Color(0xFF7C4DFF),
    Color(0xFFB388FF),
    Color(0xFFFF80AB),
    Color(0xFFFFAB91),
)

internal val idleColors: List<Color> = listOf(
    Color(0xFF90A4AE),
    Color(0xFF9FA8DA),
    Color(0xFFB39DDB),
    Color(0xFFD1C4E9),
    Color(0xFFF8BBD0),
    Color(0xFFFFCCBC),
)

/**
 * The bloom transform's easing, as WaveBackgroundDrawer names its arguments: [start] is the
 * hold progress (0 to 1), [stop] the resting value at no progress, [fraction] the value the audio
 * drives at full progress. It is ErrorMapper.lerpFloat with the progress as its fraction.
 */
internal fun lerpFloat(start: Float, stop: Float, fraction: Float): Float =
    ErrorMapper.lerpFloat(start, stop, fraction)
