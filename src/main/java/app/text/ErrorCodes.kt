package app.text

import java.util.Locale

/** A service error code as the app compares it: lower case, without the `qbot_` prefix (as ErrorResponseLogger reads codes). */
fun String?.normalizedCode(): String? = this?.lowercase(Locale.ROOT)?.removePrefix("qbot_")
