package app.auth2

/**
 * How the overseas login screen moves its content when the keyboard opens; it only scrolls.
 */
enum class KeyboardMotionMode {
    SCROLL,
}
