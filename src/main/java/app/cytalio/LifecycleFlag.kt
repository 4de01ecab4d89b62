package app.cytalio

import app.navigation.RouteOptions
import app.navigation.Router

/**
 * Opens the qbot conversation's sub-routes (settings, artifact detail) through [router]. [raised] tells that the
 * conversation was left for one of them: its leave (ConversationLeaveAction) then keeps the queues, caches and
 * schedule for the return, and clears the flag.
 */
class LifecycleFlag(private val router: Router) {
    @JvmField
    var raised = false

    /** Opens [route] with [params] in the qbot workspace; says whether the router opened it. */
    fun navigate(route: String, params: Map<String, Any?>): Boolean {
        val opened = router.navigateTo(RouteOptions(params = params, workspaceId = "qbot"), route).isSuccess
        if (opened) raised = true
        return opened
    }
}
