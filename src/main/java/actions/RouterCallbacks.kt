package actions

import app.auth3.SessionDetail
import app.navigation.RouteOptions
import app.navigation.Router

/**
 * A link's page opened through the router: the "detail" page of a task's link (kind 12, [value] the SessionDetail)
 * or of a new task's draft (kind 13, [value] the draft's route arguments).
 */
class RouterCallbacks(private val router: Router, private val kind: Int, private val value: Any?) : () -> Unit {
    override fun invoke() {
        when (kind) {
            12 -> router.navigateWithInterceptors(RouteOptions("detail", params = mapOf("sessionId" to (value as SessionDetail).sessionId)))
            13 -> router.navigateWithInterceptors(RouteOptions("detail", params = (value as Map<*, *>).entries.associate { it.key as String to it.value }))
            else -> throw IllegalArgumentException("kind $kind")
        }
    }
}
