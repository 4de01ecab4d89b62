package app.navigation

/** A route of the home screen's detail pane: the route's name and its arguments. */
data class HomeRoute(
    val name: String,
    val args: Map<String, String> = emptyMap(),
)
