package app.frame

/** Where a screen's surface sits: [Global] is the app-wide surface under every screen. */
enum class SurfaceScope { Global }
