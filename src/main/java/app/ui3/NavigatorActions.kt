package app.ui3

import app.navigation.NavigationEntry

/**
 * The back action that the route contents remember per navigator (RouteContentLambda's screens and sheets): it pops
 * the navigator's current destination. The kind tells apart the remembering sites, which all pop.
 */
class NavigatorAction(val navigator: NavigationEntry, val kind: Int) : () -> Unit {
    override fun invoke() {
        navigator.pop()
    }
}

/**
 * The navigation callback that the login entry route hands its content: it opens the route it is given on the
 * navigator, with no extra arguments.
 */
class NavigatorCallback(val navigator: NavigationEntry, val kind: Int) : (String) -> Unit {
    override fun invoke(route: String) {
        navigator.navigate(route, emptyMap())
    }
}
