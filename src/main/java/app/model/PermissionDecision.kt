/*
 * Defines four fixed decisions and two custom ones that carry an outcome string and allowed flag;
 * the extensions below derive an approval flag and key that rejection, denial and comparison
 * checks build on.
 */
package app.model

import java.util.Locale

sealed class PermissionDecision {
    data object ProceedOnceDecision : PermissionDecision()

    data object ProceedAlwaysDecision : PermissionDecision()

    data object CancelDecision : PermissionDecision()

    data object ProceedOnceAliasDecision : PermissionDecision()

    data class CustomOutcome(
        val outcome: String,
        val allowed: Boolean,
    ) : PermissionDecision()

    data class Custom(
        val outcome: String,
        val name: String,
        val allowed: Boolean,
        val localizedNames: Map<String, String>
    ) : PermissionDecision()
}

/**
 * Only CancelDecision and custom decisions with allowed false are non-approving.
 */
val PermissionDecision.isApproval: Boolean
    get() {
        if (equals(PermissionDecision.CancelDecision)) {
            return false
        }
        if (this is PermissionDecision.CustomOutcome) {
            return this.allowed
        }
        if (this is PermissionDecision.Custom) {
            return this.allowed
        }
        return true
    }

/**
 * Both proceed-once objects share "proceed_once"; custom forms return their outcome unchanged.
 */
val PermissionDecision.decisionKey: String
    get() {
        if (equals(PermissionDecision.ProceedOnceDecision)) {
            return "proceed_once"
        }
        if (equals(PermissionDecision.ProceedAlwaysDecision)) {
            return "proceed_always"
        }
        if (equals(PermissionDecision.CancelDecision)) {
            return "cancel"
        }
        if (equals(PermissionDecision.ProceedOnceAliasDecision)) {
            return "proceed_once"
        }
        if (this is PermissionDecision.Custom) {
            return this.outcome
        }
        if (this !is PermissionDecision.CustomOutcome) {
            throw NoWhenBranchMatchedException()
        }
        return this.outcome
    }

/**
 * Needs a case-insensitive "cancel" key and no approval, so Custom("cancel", allowed = true) is
 * not rejected.
 */
val PermissionDecision.isRejected: Boolean
    get() = decisionKey.equals("cancel", ignoreCase = true) && !isApproval

/**
 * Also true for an approving decision keyed cancel or reject, e.g. CustomOutcome("Reject", true).
 */
val PermissionDecision.isDenied: Boolean
    get() {
        val key = decisionKey.lowercase(Locale.ROOT)
        return !isApproval || key == "cancel" || key == "reject"
    }

/**
 * ProceedOnceDecision and ProceedOnceAliasDecision count as the same decision.
 */
fun PermissionDecision.isSameDecision(other: PermissionDecision): Boolean {
    return decisionKey.equals(other.decisionKey, ignoreCase = true) && isApproval == other.isApproval
}
