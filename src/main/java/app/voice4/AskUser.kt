/*
 * Marks whether the user answered a given prompt.
 */
package app.voice4

data class AskUser(val prompt: String, val answered: Boolean) : ApprovalState
