package app.liveactivity

/** Returned when a renderer has posted the notification for a render command. */
object PostedResult : SendResult
