/*
 * Exposes one shared predicate that holds for every non-empty string.
 */
package app.session2

object NotEmptyCheck {
    val IS_NOT_EMPTY: (String) -> Boolean = String::isNotEmpty
}
