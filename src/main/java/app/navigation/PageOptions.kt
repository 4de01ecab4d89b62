package app.navigation

/**
 * One page a [Navigator] registers: its name, the URIs and web paths that open it, and an
 * optional builder that turns navigation parameters into the full route (for example
 * "tasks/{threadId}" filled from the parameters). Without a builder the name is the route.
 */
class PageOptions(
    val name: String,
    val uris: List<String> = emptyList(),
    val paths: List<String> = emptyList(),
    val routeBuilder: ((Map<String, Any?>) -> Any?)? = null,
)
