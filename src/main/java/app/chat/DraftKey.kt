/*
 * Scope key naming one draft; equal ids give equal keys.
 */
package app.chat

data class Draft(val draftId: String) : ScopeKey
