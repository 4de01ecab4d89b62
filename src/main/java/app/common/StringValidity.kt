package app.common

/**
 * The validity TasksRouteResolver asks of a route name; a name is
 * valid when it holds more than blanks (the plainest reading of its one use).
 */
fun String.isValid(): Boolean = isNotBlank()
