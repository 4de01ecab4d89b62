/*
 * Holds a nullable origin, scope and message together as one immutable value.
 */
package app.model

data class SystemInterruptUpdate(
    val origin: String?,
    val scope: String?,
    val message: String?
)
