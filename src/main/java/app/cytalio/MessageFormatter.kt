package app.cytalio

/**
 * The log line QbotNavigationTask builds (written: no file holds it; a guess from its call): [pattern] followed by
 * the value, [name] naming the argument.
 */
internal object MessageFormatter {
    fun format(pattern: String, name: String, value: Any?): String = pattern + value
}
