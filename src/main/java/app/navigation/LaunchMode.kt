package app.navigation

/**
 * How a page opens: always as a new entry, reusing the top entry of the same page, or clearing
 * the stack above an existing entry of the page.
 */
enum class LaunchMode {
    STANDARD,
    SINGLE_TOP,
    SINGLE_TASK,
}
