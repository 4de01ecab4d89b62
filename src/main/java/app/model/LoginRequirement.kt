package app.model

/**
 * Whether a session must sign in before using the service (false for VPC access).
 */
data class LoginRequirement(val required: Boolean)
