/*
 * Holds String.trim as a function value usable wherever a lambda is expected.
 */
package app.cytalio

private object StringTrimmer {
    val trimmer: (String) -> String = String::trim
}
