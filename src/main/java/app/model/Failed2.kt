/*
 * An OwnerLookup case pairing a PermissionDecision option with an ErrorMessage.
 */
package app.model

import app.chat.ErrorMessage

internal data class Failed2(val option: PermissionDecision, val error: ErrorMessage) : OwnerLookup()
