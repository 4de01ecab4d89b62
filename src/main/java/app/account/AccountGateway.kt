package app.account

import app.model.AuthSession
import app.model.AuthenticatedUser
import app.model.ServiceAccessContext

/** The account calls of the auth repository: the user behind a token, the profile refresh and logout. */
interface AccountGateway {
    suspend fun fetchUserInfo(token: String, serviceAccess: ServiceAccessContext): AuthenticatedUser

    suspend fun refreshUserProfile(resolveAvatar: Boolean): AuthSession?

    suspend fun logout()
}
