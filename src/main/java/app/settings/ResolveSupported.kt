package app.settings

/**
 * [value] when [supported] accepts it, else null (ActionLambda 18/19 test `!= null`; no file holds
 * a body, so the value's shape is a guess: the one the predicate takes).
 */
@Suppress("UNCHECKED_CAST")
fun <T> resolveSupported(supported: (T) -> Boolean, value: Any?): T? = (value as T).takeIf { supported(it) }
