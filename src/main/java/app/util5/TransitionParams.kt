package app.util5

import android.net.Uri
import app.navigation.CoverTransition
import app.navigation.FadeTransition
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
