package app.audit

/**
 * The audit settings of the signed-in user's organization. The default policy belongs to no user
 * and has auditing off, so nothing is reported until a refresh publishes the real one.
 */
data class OrganizationAuditPolicy(
    val organizationId: String? = null,
    val account: String? = null,
    val staffId: String? = null,
    val userId: String? = null,
    val auditEnabled: Boolean = false,
)
