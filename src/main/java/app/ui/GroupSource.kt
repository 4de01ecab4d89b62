package app.ui

/** How a web container (AppHelpers.WebContainerScreen) frames its page: Compact, a slim bar with the title and a close action. */
enum class GroupSource {
    Compact,
}
