package app.util5

import android.net.Uri
import app.diagnostics.AppLogger
import app.navigation.CoverTransition
import app.navigation.FadeTransition
import app.navigation.Interceptor
import app.navigation.PageTransitionRequest
import app.navigation.ParallaxTransition
import app.navigation.TransitionType

fun appendQTransition(route: String, param: Map<String, Any?>): String {
    val encoded = param["qTransition"]
        ?.toString()
        ?.takeIf { it.isNotBlank() }
        ?: return route
    // A route that already carries qTransition, at its start or after '?' or '&', is returned
    // unchanged so the parameter is never duplicated.
    if (Regex("""(^|[?&])qTransition=""").containsMatchIn(route)) return route
    // "home" gets "?", while "home?a=1" gets "&".
    val separator = if ('?' in route) "&" else "?"
    return "$route${separator}qTransition=${Uri.encode(encoded)}"
}

fun TransitionType.toTransitionParam(): Pair<String, String> {
    val value = when (this) {
        TransitionType.None -> "none"
        is CoverTransition -> "cover:" + value
        is ParallaxTransition -> "parallax:" + first + ":" + second
        is FadeTransition -> "fade:" + value
    }
    return "qTransition" to value
}

/**
 * Fail-open: any exception from the interceptor is logged and turned into null instead of blocking
 * navigation.
 */
fun resolvePageTransition(
    interceptor: Interceptor,
    request: PageTransitionRequest,
): TransitionType? = runCatching { interceptor.intercept(request) }
    .onFailure {
        AppLogger.error(
            "Alnevio.App",
            "page transition resolver failed, fail-open",
            it,
        )
    }
    .getOrNull()
