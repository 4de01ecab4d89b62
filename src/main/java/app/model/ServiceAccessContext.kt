/*
 * Describes the deployment a client talks to: an optional base URL, optional endpoint overrides
 * and a remote API version. DEFAULT is the official profile with no URL or overrides.
 */
package app.model

data class ServiceAccessContext(
    val kind: DeploymentProfile,
    val baseURL: String?,
    val endpointOverrides: ServiceEndpointOverrides?,
    val remoteAPIVersion: Int
) {

    companion object {
        val DEFAULT = ServiceAccessContext(
            kind = DeploymentProfile.OFFICIAL_DEFAULT,
            baseURL = null,
            endpointOverrides = null,
            remoteAPIVersion = 6
        )
    }

    val isVpc: Boolean get() = kind == DeploymentProfile.VPC

    /**
     * Uses the override's web base URL only when the overrides and that URL are both non-null;
     * otherwise returns the given default.
     */
    fun resolveEndpoint(default: String): String {
        return endpointOverrides?.webBaseURL ?: default
    }

}
