package app.navigation

import app.automation.AutomationRun

/**
 * The page a run opens, its session's task detail ("detail" with the session id, as
 * the router's other task links go); a run with no session has none.
 */
fun AutomationRun.toSessionRoute(): RouteOptions? = sessionId?.let { RouteOptions("detail", params = mapOf("sessionId" to it)) }
