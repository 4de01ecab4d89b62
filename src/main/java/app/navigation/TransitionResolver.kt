package app.navigation

/**
 * The interceptor a delegating entry supplies in place of its wrapped entry's: kind 1 moves between a workspace's
 * panes with no animation; any other kind leaves the page's own transition (null: no interception).
 */
class TransitionResolver(private val kind: Int) : Interceptor {
    override fun intercept(request: PageTransitionRequest): TransitionType? =
        if (kind == 1) TransitionType.None else null
}
