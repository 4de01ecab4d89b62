package app.chat

/**
 * What a drag toggle shows: active while both flags are on or the offset has left 0, reached once
 * the offset gets within half a pixel of its threshold.
 */
data class ToggleResult(val active: Boolean, val reached: Boolean)
