package app.navigation

import android.net.Uri
import app.diagnostics.AppLogger
import app.diagnostics.LogLevel
import app.util5.toTransitionParam

/**
 * Central router for page names and URIs.
 *  - Page and URI interceptors fail open: a throwing interceptor is logged and skipped.
 *  - Page navigations and URI navigations are rate limited through [throttle].
 *  - Every outcome is logged and reported to the registered monitors; for URIs only the scheme
 *    type is logged, never the full URL.
 */
class Router(
    val host: NavigationBridge,
    val routeTable: RouteTable,
    val schemeRules: DeepLinkRules,
    val interceptors: RouteInterceptors,
    val throttle: NavigationThrottle
) {
    val monitors = MonitorRegistry(0)

    /**
     * Opens [name] with the options' parameters, in the options' workspace when one is set.
     * A new task is only requested together with [LaunchMode.SINGLE_TASK].
     */
    fun navigateTo(opts: RouteOptions, name: String): RouteResult {
        val launchMode = opts.launchMode
        // Any newTask request with a launch mode other than SINGLE_TASK is dropped, so only a
        // single-task launch can start a new task.
        val newTask = opts.newTask && launchMode == LaunchMode.SINGLE_TASK
        // When a target is set, its parameters are merged into the options' parameters; on a
        // shared key the target's value wins, since the right-hand map of the sum takes
        // precedence.
        val params = opts.target?.let { trackerType ->
            opts.params + trackerType.toTransitionParam()
        } ?: opts.params
        val workspaceId = opts.workspaceId
        if (workspaceId == null) {
            host.navigate(name, params, launchMode, newTask)
        } else if (!host.navigateInWorkspace(workspaceId, name, params, opts.launchMode, newTask)) {
            return RouteResult(NavigationResult.ROUTER_NOT_FOUND, name)
        }

        return RouteResult(NavigationResult.SUCCESS, name)
    }

    /** Routes to the internal error page, if one is registered, passing the missing target along. */
    fun routeToErrorPage(target: String?): RouteResult {
        // With no registered error page the caller still gets PATH_NOT_FOUND, but nothing is
        // opened and the name stays the original target.
        if (!host.hasRoute("__alnevio_error_page__")) return RouteResult(NavigationResult.PATH_NOT_FOUND, target)
        host.navigate(
            "__alnevio_error_page__",
            mapOf("missingTarget" to target),
            LaunchMode.STANDARD,
            false
        )
        // The result carries the error page's name rather than the missing target, so callers and
        // monitors see where the user actually landed.
        return RouteResult(NavigationResult.PATH_NOT_FOUND, "__alnevio_error_page__")
    }

    /**
     * handleUri: navigates to [uri] only if one of the scheme rules allows it
     * (scheme, and host, path and path prefix where the rule sets them).
     */
    fun handleUri(uri: Uri): RouteResult {
        // A rule matches only when every field it sets agrees with the URI; a null host, path or
        // prefix acts as a wildcard. A URI with a null path never satisfies a rule that sets a
        // prefix. With no rules, every URI is refused.
        val allowed = schemeRules.rules.any { rule ->
            rule.scheme == uri.scheme &&
                (rule.host == null || rule.host == uri.host) &&
                (rule.path == null || rule.path == uri.path) &&
                rule.pathPrefix.let { prefix -> prefix == null || uri.path?.startsWith(prefix) == true }
        }
        if (allowed) return navigateUri(RouteOptions(uri = uri.toString()))
        val target = RouteResult(NavigationResult.URI_NOT_ALLOWED, null)
        // Refused URIs never reach navigateUri, so they are reported here and are not counted by
        // the rate limit.
        notifyMonitors(uri.toString(), target, true)
        return target
    }

    /** Logs the outcome (never the full URL for URIs, so no query leaks) and informs every monitor. */
    fun notifyMonitors(name: String, result: RouteResult, isUri: Boolean) {
        val logTarget = if (isUri) { // never log raw query/full URL, just scheme / type
            // Anything other than http or https is logged as "custom" and an unparsable or
            // scheme-less string as "unknown", so no host, path or query appears in the log.
            val scheme = runCatching { Uri.parse(name).scheme?.lowercase() }.getOrNull()
            val type = when (scheme) { "http", "https" -> scheme; null -> "unknown"; else -> "custom" }
            "target_type=uri scheme=$type"
        } else "target=$name"
        AppLogger.log(LogLevel.INFO, "Atlas.Nav", "route $logTarget code=${result.code}", null)
        // a throwing monitor does not stop the other monitors
        monitors.listeners.forEach { m -> runCatching { m.onRoute(name, result) }.onFailure { AppLogger.error("Atlas.App", "monitor failed, ignored", it) } }
    }

    /**
     * Navigates by page name: applies the rate limit, runs the page interceptors (the first
     * non-null result redirects to another page), and falls back to the error page for
     * unregistered pages.
     */
    fun navigateWithInterceptors(options: RouteOptions): RouteResult {
        val name = options.name
        if (name == null) return RouteResult(NavigationResult.ROUTER_NOT_FOUND, null).also { notifyMonitors("", it, false) }
        // Page names share the throttle with URIs but use a 60 ms window per name, where URIs use
        // 200 ms; limiting is per key, so different pages do not block each other.
        if (!throttle.tryAcquire(60L, name)) {
            return RouteResult(NavigationResult.TOO_FREQUENT, null).also { notifyMonitors(name, it, false) }
        }
        // Page interceptor chain: first non-null signals to redirect to a substituted page.
        // A throwing interceptor is logged and skipped.
        val params = options.params
        // Interceptors run in list order and stop at the first non-null result; later interceptors
        // are not called once one has redirected.
        val redirect = interceptors.pageInterceptors.firstNotNullOfOrNull { interceptor ->
            runCatching { interceptor.buildRoute(name, params) }
                .onFailure { AppLogger.error("Atlas.App", "page interceptor failed, fail-open", it) }
                .getOrNull()
        }
        if (redirect != null) {
            // An unregistered redirect is treated like a missing page: the error page is given the
            // original name, not the redirect.
            if (!host.hasRoute(redirect)) return routeToErrorPage(name).also { notifyMonitors(name, it, false) }
            val opened = navigateTo(RouteOptions.withName(options, redirect), redirect)
            // The result is INTERCEPTED even when navigateTo failed, so a workspace failure is not
            // surfaced here.
            return RouteResult(NavigationResult.INTERCEPTED, opened.name).also { notifyMonitors(redirect, it, false) }
        }
        if (!host.hasRoute(name)) return routeToErrorPage(name).also { notifyMonitors(name, it, false) }
        return navigateTo(options, name).also { notifyMonitors(name, it, false) }
    }

    /**
     * Navigates by URI: applies the rate limit, runs the URI interceptors, then resolves the
     * page through the route table; unresolved URIs go to the error page.
     */
    fun navigateUri(opts: RouteOptions): RouteResult {
        val raw = opts.uri
            ?: return RouteResult(NavigationResult.URI_INVALID, null).also { notifyMonitors("", it, true) }
        val parsed = runCatching { Uri.parse(raw) }.getOrNull()
            ?: return RouteResult(NavigationResult.URI_INVALID, null).also { notifyMonitors(raw, it, true) }

        // frequency gate, earlier than interceptor dispatch
        if (!throttle.tryAcquire(200L, raw)) {
            return RouteResult(NavigationResult.TOO_FREQUENT, null).also { notifyMonitors(raw, it, true) }
        }

        // URI interceptor chain: first non-null substitutes the final resolved target.
        val substitute = interceptors.uriInterceptors.firstNotNullOfOrNull { handler ->
            runCatching { handler.handle(raw) }
                .onFailure { AppLogger.error("Atlas.App", "uri interceptor failed, fail-open", it) }
                .getOrNull()
        }
        if (substitute != null) {
            // This marker means an interceptor fully handled the URI: SUCCESS is returned and
            // nothing is opened.
            return if (substitute == "__alnevio_uri_handled__") {
                // From here on, monitors are notified with page names and isUri=false, so the logs
                // name the page rather than the URI.
                RouteResult(NavigationResult.SUCCESS, null).also { notifyMonitors(substitute, it, false) }
            } else {
                navigateTo(RouteOptions.withName(opts, substitute), substitute).also { notifyMonitors(substitute, it, false) }
            }
        }

        // RouteTable resolution
        val exactRoute = routeTable.uriRoutes[raw]
        val pathRoute = parsed.path?.let { routeTable.pathRoutes[it] }
        // Any http or https URI without a table match goes to the web route, so PATH_NOT_FOUND
        // only arises for other schemes.
        val target: RouteResult = when { // exact match first, then by path
            exactRoute != null -> RouteResult(NavigationResult.SUCCESS, exactRoute)
            pathRoute != null -> RouteResult(NavigationResult.SUCCESS, pathRoute)
            parsed.scheme == "http" || parsed.scheme == "https" -> RouteResult(NavigationResult.SUCCESS, routeTable.webRoute) // normal web page catch-all
            else -> RouteResult(NavigationResult.PATH_NOT_FOUND, routeTable.fallbackRoute)
        }

        if (!target.isSuccess) return routeToErrorPage(raw).also { notifyMonitors(raw, it, true) }
        // Only successful branches reach this point, and each of them sets a name. A null table
        // route would still throw here.
        val name = target.name!!
        return navigateTo(RouteOptions.withName(opts, name), name).also { notifyMonitors(name, it, false) }
    }
}
