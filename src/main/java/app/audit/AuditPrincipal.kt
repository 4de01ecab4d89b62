package app.audit

/** Who an audit record names: the account (email, user name or id) and the staff id, when known. */
data class AuditPrincipal(
    val account: String,
    val staffId: String?,
)
