package app.audit

/**
 * Source of the organization audit policy that applies now; AuditEventReporter reads it before it
 * assembles an event and again before it sends one.
 */
interface AuditPolicyRepository {
    fun getCurrentPolicy(): OrganizationAuditPolicy
}
