/*
 * Placeholder state holding an error message, printed as Error(message=...).
 */
package app.settings

data class ErrorState(val message: String) : AbstractPlaceholder() {
    override fun toString(): String = "Error(message=$message)"
}
