/*
 * Holds a PermissionDecision for the Sending case of OwnerLookup.
 */
package app.model

data class Sending(val option: PermissionDecision) : OwnerLookup()
