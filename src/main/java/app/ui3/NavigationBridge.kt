/*
 * Adapts a Router to NavigationEntry. navigate wraps the name and params in RouteOptions and
 * routes them through interceptors, while pop logs the host's pop result at INFO. It reports no
 * route or interceptor.
 */
package app.ui3

import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.navigation.Interceptor
import app.navigation.NavigationEntry
import app.navigation.RouteOptions
import app.navigation.Router

class NavigationBridge(val sink: Router) : NavigationEntry {
    override fun getRoute(): String? = null

    override fun getInterceptor(): Interceptor? = null

    override fun navigate(name: String, param: Map<String, Any?>) {
        sink.navigateWithInterceptors(RouteOptions(name = name, params = param))
    }

    override fun pop() {
        AppLogger.log(LogLevel.INFO, "Alnevio.Nav", "pop -> ${sink.host.pop()}")
    }
}
