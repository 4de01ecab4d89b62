/*
 * An Outcome variant that carries the finished text.
 */
package app.model

data class Completed(val text: String) : Outcome
