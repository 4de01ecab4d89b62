package app.liveactivity

/**
 * Outcome of handing a render command to a renderer.
 */
sealed interface SendResult
