package app.chat

// The hold bloom's base gradients (recordingColors, idleColors) are those in HoldToTalkOverlay.kt.

/**
 * The bloom transform's easing, as WaveBackgroundDrawer names its arguments: [start] is the
 * hold progress (0 to 1), [stop] the resting value at no progress, [fraction] the value the audio
 * drives at full progress. It is ErrorMapper.lerpFloat with the progress as its fraction.
 */
internal fun lerpFloat(start: Float, stop: Float, fraction: Float): Float =
    ErrorMapper.lerpFloat(start, stop, fraction)
