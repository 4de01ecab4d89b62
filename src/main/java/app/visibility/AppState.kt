package app.visibility

/**
 * Whether the app is on screen: the lifecycle observer sets FOREGROUND on start and BACKGROUND on stop.
 */
enum class AppState {
    FOREGROUND,
    BACKGROUND,
}
