/*
 * Adapts a Router to the NavigationEntry interface. navigate passes the name and params as
 * RouteOptions, with the name repeated as the second argument. pop logs the host's pop result, and
 * the entry has no route or interceptor.
 */
package app.auth2

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import app.navigation.RouteOptions
import app.navigation.Router

class NavigationSink(
    val navigator: Router,
) : NavigationEntry {
    override fun getRoute(): String? = null
    override fun getInterceptor(): Interceptor? = null

    override fun navigate(name: String, param: Map<String, Any?>) {
        navigator.navigateTo(
            RouteOptions(
                name = name,
                params = param,
            ),
            name,
        )
    }

    override fun pop() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Nav", "pop -> ${navigator.host.pop()}", null)
    }
}
