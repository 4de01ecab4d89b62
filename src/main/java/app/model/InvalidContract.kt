/*
 * A change observer that carries only the reason a contract is invalid.
 */
package app.model

data class InvalidContract(val reason: String) : ChangeObserver
