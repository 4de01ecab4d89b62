/*
 * Carries one URL string, the only data of this link kind.
 */
package app.sellerel

internal data class Internal(val url: String)
