package app.visibility

/**
 * One change of the app's visibility, handed to each [AppVisibilityListener]: the new state,
 * whether a user's action caused it, and when it happened on the boot-relative clock.
 */
class AppVisibilityEvent(
    val state: AppState,
    val fromUserAction: Boolean,
    elapsedRealtime: Long,
) {
    val elapsedRealtimeMs: Long = elapsedRealtime
}
