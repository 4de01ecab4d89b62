/*
 * Maps any name that passes isValid to the "tasks" route; otherwise returns null.
 */
package app.auth3

import app.common.isValid
import app.navigation.RouteBuilder

class TasksRouteResolver : RouteBuilder {

    override fun buildRoute(name: String, fields: Map<String, Any?>): String? {
        return if (name.isValid()) "tasks" else null
    }
}
