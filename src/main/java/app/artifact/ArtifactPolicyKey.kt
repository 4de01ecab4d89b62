/*
 * Turns an account, organization and environment into one capability path; dots inside a part
 * become underscores so segments stay distinct.
 */
package app.artifact

data class ArtifactPolicyKey(
    val accountId: String,
    val organizationId: String,
    val environment: String,
) {
    // Dotted key: environment, then organization, then account.
    fun toCapabilityPath(): String =
        "sash.client_capabilities.qodermobile." +
            listOf(environment, organizationId, accountId).joinToString(".") { it.replace('.', '_') }
}
