/*
 * Holds one draft detail's key, composer draft, user name, leave signal and visibility flags.
 */
package app.ui3

import app.chat.ComposerDraft

internal data class DraftDetailPresentation(
    val draftKey: String,
    val composerDraft: ComposerDraft,
    val userDisplayName: String?,
    val leaveSignal: Int,
    val isVisible: Boolean,
    val isBase: Boolean
)
