package app.model

import java.time.Instant

data class AuthSession(
    val user: AuthenticatedUser,
    val accessToken: String,
    val refreshToken: String,
    val expiresAt: Instant,
    val refreshTokenExpiresAt: Instant?,
    val serviceAccess: ServiceAccessContext,
) {
    /**
     * Login is required for every service access except VPC.
     */
    val requiresLogin: LoginRequirement
        get() = LoginRequirement(!serviceAccess.isVpc)

    fun withUser(user: AuthenticatedUser): AuthSession = copy(user = user)

    /** [accessToken], under the name the artifact fetch (app.session2.fetchArtifactCoroutine) reads it by. */
    val authToken: String get() = accessToken
}
