/*
 * Carries markdown text as one variant of ApprovalState.
 */
package app.voice4

data class Markdown(val text: String) : ApprovalState
