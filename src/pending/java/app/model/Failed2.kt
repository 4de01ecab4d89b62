package app.model

import app.chat.ErrorMessage

/**
 * Pairs the permission option that failed with the error it produced.
 */
internal data class Failed(val option: PermissionDecision, val error: ErrorMessage) : OwnerLookup()
