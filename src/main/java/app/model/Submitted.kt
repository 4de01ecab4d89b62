/*
 * Holds a PermissionDecision for the Submitted case of OwnerLookup.
 */
package app.model

data class Submitted(val option: PermissionDecision) : OwnerLookup()
