package app.model

/**
 * Lower-cased letters and digits only, so "Local Web", "local-web" and "local_web" all give
 * "localweb".
 */
internal fun String.normalizedKey(): String = lowercase().filter { it.isLetterOrDigit() }
