package app.navigation

/**
 * Level an overlay or screen entry is tied to: the whole app, the home screen or a detail screen.
 */
enum class NavScope {
    Global,
    Home,
    Detail,
}
